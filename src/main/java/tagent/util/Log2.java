package tagent.util;

import android.util.Log;

import tagent.upload.DebugFlag;

/**
 * Debug log of the upload pipeline: silent unless DebugFlag is on.
 */
public final class Log2 {

    public static void log(String tag, String msg) {
        if (DebugFlag.enabled) {
            Log.d(tag, msg);
        }
    }
}
