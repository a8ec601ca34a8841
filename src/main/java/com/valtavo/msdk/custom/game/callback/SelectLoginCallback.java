package com.valtavo.msdk.custom.game.callback;

import android.view.View;

/**
 * 游戏内SelectLogin回调接口
 */
public interface SelectLoginCallback {
    /**
     * 一键注册事件
     * @param v 当前点击对象
     */
    void onOneKeyRegister(View v);

    /**
     * 其他登录方式
     * @param v 当前点击对象
     */
    void onOther(View v);
}
