package com.ew.commonlogsdk.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 手机信息与设备标识
 */
public class PhoneInfoUtils {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 通过反射向 Google Play services 取广告ID, 没有时为 ""
     */
    public static String getGaid(Context context) {
        try {
            Class<?> c = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Object info = c.getMethod("getAdvertisingIdInfo", Context.class).invoke(c, context);
            Object id = info.getClass().getMethod("getId").invoke(info);
            return id == null ? "" : id.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 本机的IPv4地址, 没有时为 ""
     */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // ignore.
        }
        return "";
    }

    /**
     * 生成设备UUID的种子
     */
    public static String getDeviceSeed(Context context) {
        return Build.FINGERPRINT + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
