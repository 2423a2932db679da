package cn.mibetia.superh5sdk.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtils {

    /**
     * @param delay 为true时长时间显示
     */
    public static void show(Activity activity, String text, boolean delay) {
        Toast.makeText(activity, text, delay ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
