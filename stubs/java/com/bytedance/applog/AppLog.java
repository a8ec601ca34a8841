/* Stand-in for the ByteDance AppLog analytics SDK (a service, not served by any registry here): keeps
 * the config it is given and logs each call; nothing is sent anywhere. It has no OAID to give, so an
 * OAID observer is never called. */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppLog {
    private static final String TAG = "AppLog";
    private static InitConfig sConfig;

    public static void setEncryptAndCompress(boolean enable) {
        log("setEncryptAndCompress " + enable);
    }

    public static void init(Context context, InitConfig config) {
        sConfig = config;
        log("init " + config);
    }

    public static void setOaidObserver(IOaidObserver observer) {
        log("setOaidObserver: no OAID on this device, the observer is not called");
    }

    public static void setUserUniqueID(String id) {
        log("setUserUniqueID " + id);
    }

    public static void onResume(Activity activity) {
        log("onResume " + activity);
    }

    public static void onPause(Activity activity) {
        log("onPause " + activity);
    }

    /** Goes to the config's logger when it has one and logging is on, else to logcat. */
    private static void log(String msg) {
        InitConfig config = sConfig;
        if (config != null && config.isLogEnable() && config.getLogger() != null) {
            config.getLogger().log(msg, null);
        } else {
            Log.d(TAG, msg);
        }
    }
}
