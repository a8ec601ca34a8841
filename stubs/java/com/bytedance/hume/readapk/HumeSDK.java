/* Stand-in for the ByteDance Hume SDK (a service, not served by any registry here), which reads the
 * channel its own packer wrote into the APK. No such packer runs here, so there is no channel: null. */
package com.bytedance.hume.readapk;

import android.content.Context;
import android.util.Log;

public class HumeSDK {
    private static final String TAG = "HumeSDK";

    public static String getChannel(Context context) {
        Log.d(TAG, "getChannel " + context.getPackageName() + ": no Hume channel in this APK");
        return null;
    }
}
