/*
 * Single-method listener; the tapped view is passed to the handler.
 */
package com.valtavo.msdk.callback;

import android.view.View;

/**
 * Des:输入框右侧图标点击回调
 */
public interface XiPuEditAndImgCallBack {

    void onMenuClick(View view);
}
