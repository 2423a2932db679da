/*
 * Reads values from the application's manifest meta-data, returning the caller's default or null
 * instead of throwing when the bundle or key is missing.
 */
package com.ew.commonlogsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataUtil {


    public static int getMetaInt(Context context, String key, int defaultValue) {
        try {
            // Parsing toString accepts both integer and numeric-string entries; a missing key
            // gives null, and the resulting exception returns defaultValue.
            return Integer.parseInt(getMetaData(context, key).toString());
        } catch (Exception e) {
            return defaultValue;
        }
    }


    public static Object getMetaData(Context context, String key) {
        try {
            return getMetaBundle(context).get(key);
        } catch (Exception e) {
            return null;
        }
    }


    private static Bundle getMetaBundle(Context context) throws Exception {
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                context.getPackageName(), PackageManager.GET_META_DATA);
        return appInfo.metaData;
    }

}
