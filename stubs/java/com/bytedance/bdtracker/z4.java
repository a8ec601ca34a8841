/* Stand-in for the OAID loader inside the ByteDance AppLog SDK (a service, not served by any registry
 * here; the class keeps the SDK's short name that the callers use). This device has no OAID: loading
 * is logged and the observer is never called. */
package com.bytedance.bdtracker;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.IOaidObserver;

public class z4 {
    private static final String TAG = "AppLog";
    private final Context context;

    public z4(Context context) {
        this.context = context;
    }

    /** Starts loading the OAID. */
    public void a() {
        Log.d(TAG, "OAID load for " + context.getPackageName() + ": not supported on this device");
    }

    /** Sets the observer told the OAID once it is loaded. */
    public static void a(IOaidObserver observer) {
        Log.d(TAG, "OAID observer set: no OAID on this device, it is not called");
    }
}
