package cn.mibetia.superh5sdk.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.mibetia.superh5sdk.utils.MetaDataReader;

/**
 * App信息
 */
public class SdkContext {

    private static Context appContext;
    /**
     * 保存ApplicationContext
     *
     * @param context Context
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        if (appContext == null) {
            Activity activity = SuperH5Core.getInstance().getActivity();
            if (activity != null) {
                appContext = activity.getApplicationContext();
            }
        }
        return appContext;
    }
    /**
     *  判断是否是横屏应用
     *
     *  @param context Context
     */
    public static boolean isLandscape(Context context) {
        String orientation = MetaDataReader.read(getContext(), "EWAN_SUPERSDK_SCREENORIENTATION");
        return TextUtils.isEmpty(orientation) || !orientation.toLowerCase().contains("portrait");
    }
}
