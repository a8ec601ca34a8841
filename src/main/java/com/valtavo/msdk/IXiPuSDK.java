/*
 * Declares the package-private contract for the SDK entry point: setup through init and thirdInit,
 * forwarding of Activity lifecycle events and activity results, login and logout, payment, role
 * reporting, activation and welcome screens. Only the signatures are fixed here.
 */
package com.valtavo.msdk;

import android.app.Activity;
import android.content.Intent;

import com.valtavo.msdk.callback.XiPuPrivacyCallback;
import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.model.RoleModel;

import java.util.HashMap;

/**
 * Des:XiPuapp 接口
 */
interface IXiPuSDK {
    /**
     * Package-private, so only types in com.valtavo.msdk can implement or refer to this interface.
     */
    void init(Activity activity, XiPuSDKCallback callback, int uiType, String[] paramNames);

    void onNewIntent(Intent intent);

    void onRestart(Activity activity);

    XiPuSDKCallback getCallback();

    void onCreate(Activity activity, Intent savedInstanceState);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    /**
     * Unlike the other lifecycle hooks, this one takes no Activity, so an implementation that
     * needs one must already hold it.
     */
    void onActivityResult(final int requestCode, final int resultCode, Intent data);
    void onStop(Activity activity);

    void login(Activity activity);

    void onStart();

    void thirdInit();

    void pay(Activity activity, RoleModel roleModel, int payType, String payModel);

    /**
     * This overload of pay takes the payment details as a string-to-string map instead of a pay
     * type code and a single string.
     */
    void pay(Activity activity, RoleModel roleModel, HashMap<String, String> payModel);

    void createRole(Activity activity, RoleModel roleModel);

    void upgradeRole(Activity activity, RoleModel roleModel);

    void loginRole(Activity activity, RoleModel roleModel);

    void activate(Activity activity);

    void welcome(final Activity activity, int type);

    /**
     * This overload of welcome also takes a XiPuPrivacyCallback.
     */
    void welcome(final Activity activity, int type, XiPuPrivacyCallback callback);

    void logout();
}
