package com.valtavo.msdk.custom.game.callback;

import android.view.View;

/**
 * 游戏内BindPhone回调接口
 */
public interface BindPhoneCallback {
    /**
     * 发送验证码事件
     * @param phone 电话号码
     */
    void onSendCode(String phone);

    /**
     * 确定事件
     * @param v 当前点击对象
     * @param phone 电话号码
     * @param code 验证码
     */
    void onConfirm(View v, String phone, String code);

    /**
     * 跳转事件
     */
    void onJump();
}
