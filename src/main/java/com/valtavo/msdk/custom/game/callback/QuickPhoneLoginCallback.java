package com.valtavo.msdk.custom.game.callback;

import android.view.View;

import com.valtavo.msdk.model.UserModel;

/**
 * 游戏内QuickPhoneLogin回调接口
 */
public interface QuickPhoneLoginCallback {
    /**
     * 登录事件
     * @param userModel 用户对象
     */
    void onLogin(UserModel userModel);

    /**
     * 其他登录方式
     * @param v 当前点击对象
     */
    void onOther(View v);
}
