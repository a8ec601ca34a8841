package com.valtavo.msdk.custom.game.callback;

import android.view.View;

/**
 * 游戏内PrivacyPolicy回调接口
 */
public interface PrivacyPolicyCallback {
    /**
     * 确定事件
     * @param v 当前点击对象
     */
    void onConfirm(View v);

    /**
     * 取消事件
     * @param v 当前点击对象
     */
    void onCancel(View v);
}
