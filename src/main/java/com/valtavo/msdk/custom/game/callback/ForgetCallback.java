package com.valtavo.msdk.custom.game.callback;

import android.view.View;

/**
 * 游戏内forgetPassword回调接口
 */
public interface ForgetCallback {
    /**
     * 发送验证码事件
     * @param phone 手机号
     */
    void onSendCode(String phone);

    /**
     * 返回登录事件
     */
    void onCancel();

    /**
     * 确定事件
     * @param v 当前点击对象
     * @param account 账号
     * @param phone 电话号码
     * @param code 验证码
     */
    void onConfirm(View v, String account, String phone, String code);
}
