/*
 * Resizes an activity's content view when the soft keyboard appears or hides. The constructor
 * hooks a global layout listener on the first child of the content frame. On each layout pass the
 * listener measures the visible window frame; when that height has changed, it sets the child's
 * layout height and, if asked, switches system UI flags through SystemUiUtils.
 */
package com.ew.commonlogsdk.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardAdjuster {

    private FrameLayout contentFrame;
    private View contentView;
    private FrameLayout.LayoutParams contentLayoutParams;
    /**
     * Starts at 0, so the first layout pass always counts as a change.
     */
    private int lastUsableHeight;
    private boolean hideNavigationBar;

    private static final boolean DEBUG = false;

    private KeyboardAdjuster(Activity activity, boolean hideNavigationBar) {
        this.hideNavigationBar = hideNavigationBar;
        contentFrame = activity.findViewById(android.R.id.content);
        contentView = contentFrame.getChildAt(0);
        // The anonymous listener captures the activity so that later passes can change its window
        // flags.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContentHeight(activity);
            }
        });
        // Kept and changed in place; the requestLayout in adjustContentHeight applies the new
        // height.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * 软键盘弹出或收起时调整内容区域高度
     */
    private void adjustContentHeight(Activity activity) {
        int usableHeightNow = getUsableHeight();
        if (usableHeightNow != lastUsableHeight) {
            int usableHeightSansKeyboard = contentView.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;

            // A gap of more than a quarter of the root height is treated as the keyboard. Example:
            // root 2000 and visible 1200 give a difference of 800, which is over 500, so the
            // height becomes 1200; visible 1900 gives a difference of 100, so the height goes back
            // to 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                contentLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                if (this.hideNavigationBar) {
                    applyLayoutStableMode(activity);
                }
            } else {
                contentLayoutParams.height = usableHeightSansKeyboard;
                if (this.hideNavigationBar) {
                    applyImmersiveMode(activity);
                }
            }
            contentView.requestLayout();
            // Recorded only after a change, so later passes that measure the same height do
            // nothing.
            lastUsableHeight = usableHeightNow;
        }
    }

    /**
     * The visible frame height leaves out the keyboard and any system bars that cover the window.
     */
    private int getUsableHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
    private void applyImmersiveMode(Activity activity) {
        SystemUiUtils.setImmersiveMode(activity.getWindow());
    }

    private void applyLayoutStableMode(Activity activity) {
        SystemUiUtils.setLayoutStableMode(activity.getWindow());
    }


}
