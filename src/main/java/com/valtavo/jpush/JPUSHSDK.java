/*
 * Starts JPush, records the activity a tapped notification should open for JPushOpenReceiver, and
 * reads the registration id.
 */
package com.valtavo.jpush;

import android.app.Activity;

import cn.jpush.android.api.JPushInterface;

/**
 * @功能:极光推送SDK接口API (由 JPUSHPkgConfig 按类名反射调用)
 */
public class JPUSHSDK {

    /**
     * 打开推送通知后进入的页面, JPushOpenReceiver 读取; 未设置时进入应用的启动页
     */
    static Class<?> sIntentClass;

    //初始化
    public void init(Activity activity) {
        JPushInterface.init(activity.getApplicationContext());
    }

    //设置推送跳转页面
    public void setJGIntentClass(Class<?> cls) {
        // Static, so the latest call wins across the process; after a process restart it is null
        // again and the launch activity is used.
        sIntentClass = cls;
    }

    //获取RegistrationID, 未注册时为 ""
    public String getRegistrationID(Activity activity) {
        return JPushInterface.getRegistrationID(activity.getApplicationContext());
    }
}
