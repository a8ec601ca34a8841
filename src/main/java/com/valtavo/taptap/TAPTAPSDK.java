/*
 * Wraps the TapTap SDKs for analytics, anti-addiction verification and update checks, and keeps
 * one verification callback per instance. init must run first. It sets up TapDB and registers the
 * anti-addiction listener, which forwards only a successful verification to the stored callback.
 */
package com.valtavo.taptap;

import android.app.Activity;
import android.util.Log;

import com.tapsdk.antiaddiction.AntiAddictionKit;
import com.tapsdk.tapdb.TapDB;
import com.tapsdk.update.TapUpdate;
import com.valtavo.common.taptap.callback.TAPTAPVerifiedCallback;

/**
 * @功能:TapTap SDK接口API (由 TapTapPkgConfig 按类名反射调用): 实名认证(防沉迷)、数据统计、版本更新
 */
public class TAPTAPSDK {

    private static final String TAG = TAPTAPSDK.class.getName();

    private TAPTAPVerifiedCallback mVerifiedCallback;

    //初始化
    public void init(Activity activity, String clientId, TAPTAPVerifiedCallback callback) {
        mVerifiedCallback = callback;
        TapDB.init(activity.getApplicationContext(), clientId);
        AntiAddictionKit.init(activity, clientId, new AntiAddictionKit.Callback() {
            @Override
            public void onCallback(int code, String message) {
                Log.d(TAG, "AntiAddiction onCallback: " + code + " ; " + message);
                // 认证通过才回调, 其余结果只记录
                if (code == AntiAddictionKit.CODE_LOGIN_SUCCESS && mVerifiedCallback != null) {
                    mVerifiedCallback.onVerifiedSuccess();
                }
            }
        });
    }

    //实名认证(防沉迷)
    public void verified(Activity activity, String userId) {
        // The result is reported to the listener registered in init, so init must have run first.
        AntiAddictionKit.startup(activity, userId);
    }

    //登录
    public void login(String userId) {
        TapDB.setUser(userId);
    }

    //支付
    public void pay(String orderId, long amount) {
        TapDB.onChargeSuccess(orderId, amount);
    }

    //清除本地数据
    public void clearUser() {
        TapDB.clearUser();
        // Resets both the TapDB user and the anti-addiction session.
        AntiAddictionKit.exit();
    }

    //版本更新
    public void update(Activity activity) {
        TapUpdate.updateGame(activity);
    }
}
