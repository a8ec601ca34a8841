package oaid.core.log;

import android.util.Log;

import tagent.upload.DebugFlag;

/**
 * SDK log. Lines show only in debug mode (DebugFlag, switched on by the host after init).
 */
public final class Logger {
    private static final String TAG = "Oaid";

    public static void init() {
        Log.i(TAG, "oaid sdk init");
    }

    public static void log(String msg) {
        if (DebugFlag.enabled) {
            Log.d(TAG, msg);
        }
    }
}
