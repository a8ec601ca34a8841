package com.valtavo.msdk.custom.game.callback;

import android.view.View;

/**
 * 游戏内Identity回调接口
 */
public interface IdentityCallback {
    /**
     * 确定事件
     * @param v 当前点击对象
     * @param name 姓名
     * @param idNumber 身份证号
     */
    void onConfirm(View v, String name, String idNumber);
}
