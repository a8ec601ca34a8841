/*
 * Forwards TapTap login, real-name checks, payment, data clearing and updates to an optional class
 * loaded by name through TFactory, using reflection. The constructor of the lazily created
 * singleton stores that object in a static field. Each method then looks up a public method by
 * name and exact parameter types and invokes it with the given arguments. When the stored object
 * is null, each method only logs. None of the methods returns a value or throws, since reflection
 * errors are printed and swallowed. Callers therefore cannot tell from the call itself whether
 * init, login or pay reached the target.
 */
package com.valtavo.msdk.manager.invoke.taptap;

import android.app.Activity;

import java.lang.reflect.Method;

import com.valtavo.common.taptap.callback.TAPTAPVerifiedCallback;
import com.valtavo.msdk.manager.invoke.TFactory;
import com.valtavo.startobj.util.log.SOLogUtil;

/**
 * @Desc：taptap相关的逻辑分发
 * -----------------------------------------------------------
 *
 */
public class TapTapPkgConfig {

    private static final String TAG = TapTapPkgConfig.class.getName();

    //tap游戏的sdk：TAPTAPSDK
    private static final String TAP_SDK = "com.valtavo.taptap.TAPTAPSDK";

    private static TapTapPkgConfig instance;

    /**
     * Static and set by a public constructor, so any direct construction replaces the object every
     * call forwards to.
     */
    private static Object thirdSdk;

    public static TapTapPkgConfig getInstance() {
        // The second null check inside the lock keeps two racing threads from both creating an
        // instance.
        if (instance == null) {
            synchronized (TapTapPkgConfig.class) {
                if (instance == null) {
                    instance = new TapTapPkgConfig();
                }
            }
        }
        return instance;
    }

    public TapTapPkgConfig() {
        thirdSdk = TFactory.getClass(TAP_SDK);
    }



    /**
     * 初始化Tap
     */
    public void init(Activity mActivity,String mAppId, TAPTAPVerifiedCallback callback){
        if(thirdSdk != null){
            try {
                // The target must declare exactly these three parameter types in this order, or
                // getMethod throws and init silently does nothing.
                Method method = thirdSdk.getClass().getMethod("init", Activity.class,String.class, TAPTAPVerifiedCallback.class);
                method.invoke(thirdSdk,mActivity,mAppId,callback);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到TapTapsdk");
        }
    }

    /**
     * 防沉迷
     */
    public void verified(Activity activity, String userId){
        if(thirdSdk != null){
            try {
                // Forwards the activity and user id unchanged; null values are passed through to
                // the target as they are.
                Method method = thirdSdk.getClass().getMethod("verified", Activity.class,String.class);
                method.invoke(thirdSdk,activity,userId);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到TapTapsdk");
        }
    }

    /**
     * 登录
     */
    public void login(String userId){
        if(thirdSdk != null){
            try {
                Method method = thirdSdk.getClass().getMethod("login", String.class);
                // The lookup matches only a single String parameter, so an overload with other
                // arguments would not be chosen.
                method.invoke(thirdSdk,userId);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到TapTapsdk");
        }
    }

    /**
     * 支付
     */
    public void pay(String productId,long amount){
        if(thirdSdk != null){
            try {
                // long.class matches a primitive long parameter; the boxed amount is unboxed by
                // invoke, and a target declaring Long would not be found.
                Method method = thirdSdk.getClass().getMethod("pay", String.class,long.class);
                method.invoke(thirdSdk,productId,amount);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到TapTapsdk");
        }
    }

    /**
     * 清除本地数据
     */
    public void clearUser(){
        if(thirdSdk != null){
            try {
                Method method = thirdSdk.getClass().getMethod("clearUser");
                // Takes no arguments, so the lookup matches only a public no-argument clearUser.
                method.invoke(thirdSdk);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到TapTapsdk");
        }
    }

    /**
     * 版本更新
     */
    public void update(Activity mActivity){
        if(thirdSdk != null){
            try {
                // The parameter must be declared as Activity exactly; otherwise the exception is
                // printed and no update runs.
                Method method = thirdSdk.getClass().getMethod("update", Activity.class);
                method.invoke(thirdSdk,mActivity);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到TapTapsdk");
        }
    }
}
