/*
 * Typeface getters that currently all return null. TextView.setTypeface treats null as the default
 * system font.
 */
package com.valtavo.msdk.custom.game;

import android.content.Context;
import android.graphics.Typeface;

public class BaseTypeface {

    //未设置字体，使用系统默认
    public static Typeface getCq_H(Context context) {
        return null;
    }

    public static Typeface getCq_T(Context context) {
        return null;
    }


    public static Typeface getMr_W(Context context) {
        return null;
    }

}
