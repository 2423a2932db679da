/*
 * Stand-in for the SuperSDK's channel utilities (see README): the H5 page address is read from the
 * app's manifest meta-data EWAN_SUPERSDK_APP_PARAM, "" where the app names none.
 */
package cn.mibetia.supersdk.channel.open;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class SuperSdkUtil {

    public static final String APP_PARAM_KEY = "EWAN_SUPERSDK_APP_PARAM";

    public static String getAppParam(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String value = info.metaData == null ? null : info.metaData.getString(APP_PARAM_KEY);
            return value == null ? "" : value;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
