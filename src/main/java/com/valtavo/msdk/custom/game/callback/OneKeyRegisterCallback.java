package com.valtavo.msdk.custom.game.callback;

import android.view.View;

/**
 * 游戏内OneKeyRegister回调接口
 */
public interface OneKeyRegisterCallback {
    /**
     * 提交注册事件
     * @param v 当前点击对象
     * @param phone 电话号码
     * @param code 验证码
     */
    void onRegister(View v, String phone, String code);

    /**
     * 取消事件
     */
    void onCancel();

    /**
     * 展示规则事件
     * @param title 标题
     * @param content 文本内容
     */
    void onShowRule(String title, String content);
}
