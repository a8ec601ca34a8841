package com.valtavo.msdk.callback;

/**
 * Des:网页当前地址回调
 */
public interface XiPuWebCurrentUrlCallback {

    /**
     * 当前加载的地址
     */
    void onCurrentUrl(String url);
}
