package com.valtavo.fgsw;

import org.json.JSONObject;

/**
 * @功能:FGSW SDK接口API (由 FGSWPkgConfig 按类名反射调用): 登录中的透传信息, SDK 定时上报到 fg_transmit_url
 */
public class FGSWSDK {

    private volatile String mUserInfo;
    private volatile long mLoginTime;

    //初始化: 新的会话, 尚无登录用户
    public void init() {
        mUserInfo = null;
    }

    //设置用户信息(登录成功时)
    public void setUserInfo(String userinfo) {
        mLoginTime = System.currentTimeMillis() / 1000;
        mUserInfo = userinfo;
    }

    //透传信息: 登录前为 ""
    public String getTransmitData() {
        String userInfo = mUserInfo;
        if (userInfo == null) {
            return "";
        }
        return "{\"userinfo\":" + JSONObject.quote(userInfo) + ",\"login_time\":" + mLoginTime + "}";
    }
}
