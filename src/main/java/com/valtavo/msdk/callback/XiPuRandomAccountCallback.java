package com.valtavo.msdk.callback;

/**
 * Des:生成随机账号(一键注册)回调
 */
public interface XiPuRandomAccountCallback {

    /**
     * 生成成功
     *
     * @param username 账号
     * @param password 密码
     */
    void onSuccess(String username, String password);

    /**
     * 生成失败
     *
     * @param msg 失败信息
     */
    void onFailed(String msg);
}
