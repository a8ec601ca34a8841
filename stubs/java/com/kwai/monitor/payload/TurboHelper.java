/* Stand-in for the Kuaishou attribution SDK's TurboHelper (a service, not served by any registry
 * here), which reads the channel its own packer wrote into the APK. No such packer runs here, so there
 * is no channel: null. */
package com.kwai.monitor.payload;

import android.content.Context;
import android.util.Log;

public class TurboHelper {
    private static final String TAG = "TurboAgent";

    public static String getChannel(Context context) {
        Log.d(TAG, "getChannel " + context.getPackageName() + ": no Kuaishou channel in this APK");
        return null;
    }
}
