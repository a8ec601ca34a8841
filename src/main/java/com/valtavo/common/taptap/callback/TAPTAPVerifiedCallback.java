package com.valtavo.common.taptap.callback;

/**
 * Des:TAPTAP 实名认证回调
 */
public interface TAPTAPVerifiedCallback {

    /**
     * 认证成功
     */
    void onVerifiedSuccess();
}
