/*
 * Compares the app's declared target SDK and the device's running SDK against API 23 (Android
 * 6.0), the level where runtime permissions start.
 */
package com.ew.commonlogsdk.util;

import android.content.Context;
import android.os.Build;

public class SdkVersionUtils {

    /**
     * 获取targetApi：应用配置的版本对应android的版本,如targetApi>=23认为支持6.0新权限；targetApi<23就表示不支持6.0新权限
     */
    public static int getTargetSdkVersion(Context ctx) {
        // A null context yields 0, so isTargetSdkAboveM returns false instead of throwing.
        if (ctx == null) {
            return 0;
        }
        return ctx.getApplicationInfo().targetSdkVersion;
    }

    /**
     * 判断app配置的targetApi是否支持6.0
     */
    public static boolean isTargetSdkAboveM(Context ctx) {
        return getTargetSdkVersion(ctx) >= Build.VERSION_CODES.M;
    }

    /**
     * 判断当前设备的android版本是否>=6.0
     */
    public static boolean isAndroidMOrLater() {
        // Reads the device's SDK_INT, not the app's target, and gives the same result as
        // isBuildVersionAtLeastM.
        return isBuildVersionAtLeastM();
    }

    /**
     * 当前系统版本6.0 / SDK23及更高
     */
    public static boolean isBuildVersionAtLeastM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

}
