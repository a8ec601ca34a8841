/*
 * Shared color constants for title text and shadows, each parsed once from a hex string when the
 * class loads.
 */
package com.valtavo.msdk.custom.game;

import android.graphics.Color;

public class BaseColor {
    //消息通知 标题文本颜色
    public final static int CQ_T_C = Color.parseColor("#ffd5a5");

    //阴影 颜色
    public final static int CQ_S_W = Color.parseColor("#0e0000");
    public final static int MR_S_W = Color.parseColor("#9d5c0e");
    public final static int MR_S_W2 = Color.parseColor("#029eb2");

}
