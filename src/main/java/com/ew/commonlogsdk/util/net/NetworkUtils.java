package com.ew.commonlogsdk.util.net;

import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtils {

    /**
     * 地址能否在 timeout 毫秒内连上并应答
     */
    public static boolean isReachable(String url, int timeout) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.getResponseCode();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
