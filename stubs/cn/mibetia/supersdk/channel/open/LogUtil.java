/*
 * Stand-in for the SuperSDK's channel logging (see README): hands on to android.util.Log.
 */
package cn.mibetia.supersdk.channel.open;

import android.util.Log;

public class LogUtil {

    public static String makeLogTag(String name) {
        return "SuperSDK_" + name;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
