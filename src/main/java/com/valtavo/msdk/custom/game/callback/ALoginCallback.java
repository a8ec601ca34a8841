package com.valtavo.msdk.custom.game.callback;

import android.view.View;

/**
 * 游戏内ALogin回调接口
 */
public interface ALoginCallback {
    /**
     * 一键注册事件
     */
    void onOneKeyRegister();

    /**
     * 手机号登录事件
     */
    void onPhoneLogin();

    /**
     * 登录事件
     *
     * @param v           当前点击对象
     * @param account     账号
     * @param password    密码
     */
    void onLogin(View v, String account, String password);

    /**
     * 忘记密码事件
     */
    void onForgetPaw();

    /**
     * 取消事件
     *
     * 在主页面取消登录，隐藏该弹窗
     */
    void onCancel();

    /**
     * 开发者点击事件
     */
    void onDev();
}
