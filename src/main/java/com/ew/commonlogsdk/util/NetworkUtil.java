/*
 * Reports the connected Wi-Fi network name and whether any network is connected. Before privacy
 * consent, the SSID is "" and availability is assumed true without asking the system. Unlike
 * DeviceUtils.isNetworkConnected, availability counts every network type.
 */
package com.ew.commonlogsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtil {

    public static String getSsid(Context ctx) {

        if(!EventJsonBuilder.privacyAgreed){
            return "";
        }

        WifiManager wifiManager = (WifiManager) ctx.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Quotes and angle brackets are stripped, so "\"HomeNet\"" becomes HomeNet, and the
        // placeholder "<unknown ssid>" becomes "unknown ssid", which the next check turns into "".
        String ssid = wifiInfo.getSSID().replace("\"", "").replace("<", "").replace(">", "");
        if (ssid.equals("unknown ssid")) {
            ssid = "";
        }
        return ssid;
    }

    /**
     * 判断设备网络连接状态:是否可以访问网络.
     *
     * @param context Context
     * @return true:可以访问网络
     */
    public static boolean isNetworkAvailable(Context context) {

        if(!EventJsonBuilder.privacyAgreed){
            return true;
        }

        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // True for any connected active network, mobile data included; no active network gives
        // false.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 获取可用的网络信息 .
     *
     * @param ctx Context
     * @return 获取可用的网络信息
     */
    private static NetworkInfo getActiveNetworkInfo(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
