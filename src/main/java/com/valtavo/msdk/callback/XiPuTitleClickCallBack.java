/*
 * Single-method listener that receives the tapped title-bar view.
 */
package com.valtavo.msdk.callback;

import android.view.View;

/**
 * Des:标题栏按钮点击回调
 */
public interface XiPuTitleClickCallBack {

    void onClick(View view);
}
