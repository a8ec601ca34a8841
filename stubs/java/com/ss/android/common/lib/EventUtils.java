/* Stand-in for the old ByteDance analytics EventUtils (a service, not served by any registry here):
 * logs each event; nothing is sent anywhere. */
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {
    private static final String TAG = "EventUtils";

    public static void setRegister(String method, boolean success) {
        Log.d(TAG, "register method=" + method + " success=" + success);
    }
}
