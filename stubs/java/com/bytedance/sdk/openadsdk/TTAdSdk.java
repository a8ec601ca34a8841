/* Stand-in for the ByteDance (Pangle) ad SDK (an ad service, not served by any registry here): init
 * keeps the config and answers through the callback on the main thread, success when the config names
 * an app id. Ads are "loaded" and "shown" by TTAdNative and TTRewardVideoAd without any network or
 * video. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class TTAdSdk {
    static final String TAG = "TTAdSdk";
    private static final int ERROR_NO_APP_ID = -1;
    private static final TTAdManager sAdManager = new TTAdManager();
    private static volatile TTAdConfig sConfig;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, final TTAdConfig config, final InitCallback callback) {
        Log.d(TAG, "init " + config);
        final boolean ok = config != null && !TextUtils.isEmpty(config.getAppId());
        if (ok) {
            sConfig = config;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (ok) {
                    callback.success();
                } else {
                    callback.fail(ERROR_NO_APP_ID, "no app id");
                }
            });
        }
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }

    static boolean isInitSuccess() {
        return sConfig != null;
    }
}
