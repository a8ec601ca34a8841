/*
 * Forwards push calls to an optional class loaded by name through TFactory, using reflection. The
 * singleton's constructor fills a static reference to that object. Each method then looks up a
 * public method by name and exact parameter types and invokes it. When the reference is null, each
 * method only logs. Any reflection failure is printed and swallowed. getRegistrationID returns ""
 * whenever the target is missing, the call fails or the result is null.
 */
package com.valtavo.msdk.manager.invoke.jpush;

import android.app.Activity;

import java.lang.reflect.Method;

import com.valtavo.msdk.manager.invoke.TFactory;
import com.valtavo.startobj.util.log.SOLogUtil;

public class JPUSHPkgConfig {

    private static final String TAG = JPUSHPkgConfig.class.getName();

    //推送sdk：JPUSHSDK
    private static final String JPUSH_SDK = "com.valtavo.jpush.JPUSHSDK";

    private static JPUSHPkgConfig instance;

    /**
     * Static and assigned in a public constructor, so each direct construction replaces the object
     * the singleton forwards to.
     */
    private static  Object thirdSdk;

    public static JPUSHPkgConfig getInstance() {
        // Double-checked creation: the inner check stops a second thread that waited on the lock
        // from building another instance.
        if (instance == null) {
            synchronized (JPUSHPkgConfig.class) {
                if (instance == null) {
                    instance = new JPUSHPkgConfig();
                }
            }
        }
        return instance;
    }

    public JPUSHPkgConfig() {
        thirdSdk = TFactory.getClass(JPUSH_SDK);
    }


    /**
     * 调用极光推送的 init 方法来初始化 SDK
     */
    public void init(Activity mActivity){
        if(thirdSdk != null){
            try {
                // The lookup needs a parameter declared exactly as Activity; a subclass-typed
                // parameter would not match and the call would be skipped.
                Method method = thirdSdk.getClass().getMethod("init", Activity.class);
                method.invoke(thirdSdk,mActivity);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到推送sdk");
        }
    }

    /**
     * 设置极光推送具体行为的 activity
     */
    public void setJGIntentClass(Class<?> cls){
        if(thirdSdk != null){
            try {
                // Class.class here is the declared parameter type of the target method, while cls
                // is the value actually passed.
                Method method = thirdSdk.getClass().getMethod("setJGIntentClass", Class.class);
                method.invoke(thirdSdk,cls);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到推送sdk");
        }
    }

    /**
     * 返回RegistrationID
     * @param mActivity
     * @return
     */
    public String getRegistrationID(Activity mActivity){
        if(thirdSdk != null){
            try {
                Method method = thirdSdk.getClass().getMethod("getRegistrationID", Activity.class);
                // A null result makes toString throw, which the catch absorbs, leading to the ""
                // return below.
                return method.invoke(thirdSdk,mActivity).toString();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            SOLogUtil.d(TAG, "未检测到推送sdk");
        }
        return "";
    }
}
