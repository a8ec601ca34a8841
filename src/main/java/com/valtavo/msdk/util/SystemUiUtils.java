/*
 * Hides the status and navigation bars. For an activity it calls XiPuUtil, and for a dialog it
 * sets flags on the dialog window's decor view. Null input does nothing.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * 隐藏系统状态栏和底部虚拟菜单（沉浸式）
 */
public class SystemUiUtils {

    private static SystemUiUtils mInstance;

    public static SystemUiUtils getInstance() {
        if (mInstance == null) {
            synchronized (SystemUiUtils.class) {
                if (mInstance == null) {
                    mInstance = new SystemUiUtils();
                }
            }
        }
        return mInstance;
    }

    public void hideSystemUi(Activity activity) {
        if (activity == null) {
            return;
        }
        XiPuUtil.hideBottomUIMenu(activity);
    }

    /**
     * 在 dialog.show() 之前调用，使弹窗显示时不带出系统栏
     */
    public void hideSystemUi(Dialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        // With IMMERSIVE_STICKY a swipe shows the bars briefly, and they then hide again on their
        // own.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
