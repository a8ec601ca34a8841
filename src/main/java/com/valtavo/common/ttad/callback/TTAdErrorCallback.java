package com.valtavo.common.ttad.callback;

/**
 * Des:广告错误回调
 */
public interface TTAdErrorCallback {

    /**
     * @param code 错误码
     * @param msg  错误信息
     */
    void onError(int code, String msg);
}
