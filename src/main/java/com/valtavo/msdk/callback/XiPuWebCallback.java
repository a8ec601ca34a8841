package com.valtavo.msdk.callback;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;

/**
 * Des: web callback
 */
public interface XiPuWebCallback {

    /**
     * web open file callback
     *
     * @param data     intent
     * @param reqCode1 requestCode1
     */
    void onOpenFileChooser(Intent data, int reqCode1);

    /**
     * web callback
     *
     * @param view     view
     * @param callback callback
     */
    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    /**
     * web callback
     */
    void onHideCustomView();

    /**
     * 支付完成之后，返回 Ball 的悬浮窗口
     */
    void onPayDone();

    /**
     * 释放 webView
     */
    void onViewRelease();
}
