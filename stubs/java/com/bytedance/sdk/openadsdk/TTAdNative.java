/* Stand-in for the ByteDance (Pangle) ad SDK (an ad service, not served by any registry here; see
 * TTAdSdk.java): loads a rewarded ad for a slot, answering on the main thread: an error when the SDK
 * did not start or the slot has no code id, else an ad (then "cached", as nothing more is to be
 * fetched). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class TTAdNative {
    private static final int ERROR_NOT_INIT = -2;
    private static final int ERROR_NO_CODE_ID = -3;
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        Log.d(TTAdSdk.TAG, "loadRewardVideoAd " + slot + " for " + context.getPackageName());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!TTAdSdk.isInitSuccess()) {
                listener.onError(ERROR_NOT_INIT, "sdk not initialised");
            } else if (slot == null || TextUtils.isEmpty(slot.getCodeId())) {
                listener.onError(ERROR_NO_CODE_ID, "no code id");
            } else {
                TTRewardVideoAd ad = new TTRewardVideoAd(slot);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }
}
