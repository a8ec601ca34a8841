package com.valtavo.msdk.callback;

import java.util.HashMap;

/**
 * Des:SDK 对接游戏的结果回调
 */
public interface XiPuSDKCallback {

    /**
     * 登录成功
     *
     * @param params sign, openid, timestamp, is_newuser, identity_status
     */
    void loginSuccess(HashMap<String, Object> params);

    /**
     * 切换账号
     */
    void changeAccount();

    /**
     * 退出游戏
     */
    void exit();

    /**
     * 支付成功
     */
    void paySuccess();

    /**
     * 支付失败
     *
     * @param errorMsg 失败信息
     */
    void payFailure(String errorMsg);
}
