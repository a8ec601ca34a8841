package com.valtavo.msdk.callback;

/**
 * Des:弹出政策同意后回调
 */
public interface XiPuPrivacyCallback {


    /**
     * 点击同意隐私协议后回调
     */
    void onAgreePrivacy();
}
