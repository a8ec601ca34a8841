/*
 * Converts dp and design-draft pixels into device pixels and reports screen size. Sizes come from
 * the real display metrics, which include system bars. Scaling uses the shorter screen side, so
 * results don't change with orientation.
 */
package com.valtavo.startobj.util.device;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸与单位换算
 */
public class SODensityUtil {

    /** fromPxWidth 的设计稿宽度，对应屏幕短边 */
    private static final double DESIGN_WIDTH = 375;

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which is 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 设计稿上的像素值换算成本机像素：按屏幕短边与设计稿宽度的比例缩放
     */
    public static int fromPxWidth(Context context, double designPx) {
        int shorter = Math.min(getScreenWidth(context), getScreenHeight(context));
        // On a 1080x2340 screen the shorter side is 1080, so 100 design px gives 100 * 1080 / 375
        // = 288, plus 0.5, which truncates to 288.
        return (int) (designPx * shorter / DESIGN_WIDTH + 0.5);
    }

    /** 当前方向下的屏幕宽度(像素，含系统栏) */
    public static int getScreenWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    /** 当前方向下的屏幕高度(像素，含系统栏) */
    public static int getScreenHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    /**
     * 以屏幕短边乘以比例
     *
     * @return {宽, 高}
     */
    public static int[] getDevicesWHPercent(Context context, double widthPercent, double heightPercent) {
        int shorter = Math.min(getScreenWidth(context), getScreenHeight(context));
        // The results are truncated, not rounded: shorter side 1080 with 0.8 and 0.5 gives {864,
        // 540}.
        return new int[]{(int) (shorter * widthPercent), (int) (shorter * heightPercent)};
    }

    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // getRealMetrics includes the area taken by the status and navigation bars.
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            // Without a window manager, resource metrics are used instead, and these may leave out
            // the bars.
            metrics.setTo(context.getResources().getDisplayMetrics());
        }
        return metrics;
    }
}
