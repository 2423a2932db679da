/*
 * Applies system UI visibility flag sets to a window's decor view, choosing the flags by API
 * level. setImmersiveMode hides both the status bar and the navigation bar. setLayoutStableMode
 * hides the status bar but leaves the navigation bar visible, and below Jelly Bean it does
 * nothing.
 */
package com.ew.commonlogsdk.util;

import android.os.Build;
import android.view.View;
import android.view.Window;

public final class SystemUiUtils {

    private SystemUiUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 隐藏状态栏和导航栏的沉浸模式
     */
    public static void setImmersiveMode(Window window) {
        if(window == null) return;
        // The navigation flag is set on every API level. The layout and fullscreen flags need API
        // 16, and the immersive flags need API 19; older releases fall back to LOW_PROFILE
        // dimming.
        int uiFlags  = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiFlags |=  View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        // setSystemUiVisibility replaces the whole flag set rather than adding to it.
        window.getDecorView().setSystemUiVisibility(uiFlags);
    }

    /**
     * 布局稳定并隐藏状态栏的沉浸模式
     */
    public static void setLayoutStableMode(Window window) {
        if(window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return;
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        uiFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        // Both KITKAT checks apply together, so API 19 and later get IMMERSIVE plus
        // IMMERSIVE_STICKY, while API 16 to 18 get LOW_PROFILE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        window.getDecorView().setSystemUiVisibility(uiFlags);
    }
}
