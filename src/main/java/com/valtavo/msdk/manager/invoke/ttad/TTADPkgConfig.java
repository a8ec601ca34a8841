/*
 * Forwards ad calls to an ad SDK object that this class reaches only through the class name in
 * TTAD_SDK and reflection. The object is fetched when the singleton is constructed and kept in a
 * static field. Each public method then looks up a public method of the same name with fixed
 * parameter types and invokes it. If the lookup gave null, a call only logs a debug message. If
 * the method is missing or throws, the stack trace is printed and the call returns normally.
 */
package com.valtavo.msdk.manager.invoke.ttad;

import android.app.Activity;

import com.valtavo.common.ttad.callback.TTAdErrorCallback;
import com.valtavo.common.ttad.callback.TTAdRewardedAdCallback;
import com.valtavo.msdk.manager.invoke.TFactory;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.lang.reflect.Method;
import java.util.List;

public class TTADPkgConfig {

    private static final String TAG = TTADPkgConfig.class.getName();

    private static final String TTAD_SDK = "com.valtavo.ttad.TTADSDK";
    private static TTADPkgConfig instance;
    /**
     * Shared by every instance and overwritten by each constructor call; null means no SDK object
     * was returned, which every method checks first.
     */
    private static Object thirdSdk;

    /**
     * Lazy double-checked creation: the lock is taken only while no instance exists, and the inner
     * check stops two racing threads from both constructing.
     */
    public static TTADPkgConfig getInstance() {
        if (instance == null) {
            synchronized (TTADPkgConfig.class) {
                if (instance == null) {
                    instance = new TTADPkgConfig();
                }
            }
        }

        return instance;
    }

    /**
     * The constructor is public, so a direct new call refetches the SDK object and replaces the
     * static field for all instances.
     */
    public TTADPkgConfig() {
        thirdSdk = TFactory.getClass(TTAD_SDK);
    }

    public void init(Activity activity, String appid, int screenOrientation, List<String> codeIdList) {
        if (thirdSdk != null) {
            try {
                // getMethod matches parameter types exactly, so int.class must match a primitive
                // int parameter; a mismatch raises NoSuchMethodException, which the catch below
                // prints.
                Method method = thirdSdk.getClass().getMethod("init", Activity.class, String.class, int.class, List.class);
                method.invoke(thirdSdk, activity, appid, screenOrientation, codeIdList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到广告sdk");
        }
    }

    public void loadRewardAd(Activity activity, boolean detectionImmersiveMode, TTAdRewardedAdCallback callback) {
        if (thirdSdk != null) {
            try {
                // The two overloads differ only in parameter lists, and each looks up the target
                // method with the same list, so the error-callback variant needs a four-parameter
                // loadRewardAd on the SDK side.
                Method method = thirdSdk.getClass().getMethod("loadRewardAd", Activity.class, boolean.class, TTAdRewardedAdCallback.class);
                method.invoke(thirdSdk, activity, detectionImmersiveMode, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到广告sdk");
        }
    }

    public void loadRewardAd(Activity activity, boolean detectionImmersiveMode, TTAdRewardedAdCallback callback, TTAdErrorCallback adErrorCallback) {
        if (thirdSdk != null) {
            try {
                Method method = thirdSdk.getClass().getMethod("loadRewardAd", Activity.class, boolean.class, TTAdRewardedAdCallback.class, TTAdErrorCallback.class);
                method.invoke(thirdSdk, activity, detectionImmersiveMode, callback, adErrorCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到广告sdk");
        }
    }

    public void setUserId(String userId) {
        if (thirdSdk != null) {
            try {
                Method method = thirdSdk.getClass().getMethod("setUserId", String.class);
                method.invoke(thirdSdk, userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到广告sdk");
        }
    }

    public void onDestroy() {
        if (thirdSdk != null) {
            try {
                Method method = thirdSdk.getClass().getMethod("onDestroy");
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到广告sdk");
        }
    }

}
