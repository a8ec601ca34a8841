package com.valtavo.msdk.custom.game.callback;

import android.view.View;

/**
 * 游戏内PhoneLogin回调接口
 */
public interface PhoneLoginCallback {
    /**
     * 取消事件
     */
    void onCancel();

    /**
     * 跳转账号登录
     */
    void onALogin();

    /**
     * 确定事件
     *
     * @param v           当前点击对象
     * @param phone       电话号码
     * @param code        验证码
     * @param isProtocol  是否是默认协议Yes or No
     */
    void onConfirm(View v, String phone, String code, boolean isProtocol);

    /**
     * 发送验证码事件
     *
     * @param phone 电话号码
     */
    void onSendCode(String phone);

    /**
     * 展示规则事件
     *
     * @param title   标题拼接字符串
     * @param content 文本内容拼接字符串
     */
    void onShowRule(String title, String content);
}
