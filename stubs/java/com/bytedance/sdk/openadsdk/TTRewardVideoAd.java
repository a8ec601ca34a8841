/* Stand-in for the ByteDance (Pangle) ad SDK (an ad service, not served by any registry here; see
 * TTAdSdk.java): a loaded rewarded ad. show "plays" it at once: the listener is told show, video
 * complete, the reward (the platform's plain reward for every code id here, REWARD_NAME and
 * REWARD_AMOUNT, also in the onRewardArrived extras under the REWARD_EXTRA_KEY_* keys) and close. No
 * video plays and nothing is downloaded. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class TTRewardVideoAd {
    /** Keys of the extras Bundle given to onRewardArrived. */
    public static final String REWARD_EXTRA_KEY_REWARD_NAME = "reward_name";
    public static final String REWARD_EXTRA_KEY_REWARD_AMOUNT = "reward_amount";
    public static final String REWARD_EXTRA_KEY_ERROR_CODE = "error_code";
    public static final String REWARD_EXTRA_KEY_ERROR_MSG = "error_msg";
    private static final int REWARD_TYPE_BASIC = 0;
    /** The reward the stand-in platform has set for its slots. */
    private static final String REWARD_NAME = "金币";
    private static final int REWARD_AMOUNT = 10;

    private final AdSlot slot;
    private RewardAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        Log.d(TTAdSdk.TAG, "showRewardVideoAd " + slot.getCodeId() + " in " + activity + " scene=" + scene + "/" + sceneName
                + " user=" + slot.getUserID() + " extra=" + slot.getMediaExtra());
        RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        l.onAdShow();
        l.onVideoComplete();
        l.onRewardVerify(true, REWARD_AMOUNT, REWARD_NAME, 0, "");
        Bundle extra = new Bundle();
        extra.putString(REWARD_EXTRA_KEY_REWARD_NAME, REWARD_NAME);
        extra.putInt(REWARD_EXTRA_KEY_REWARD_AMOUNT, REWARD_AMOUNT);
        extra.putInt(REWARD_EXTRA_KEY_ERROR_CODE, 0);
        extra.putString(REWARD_EXTRA_KEY_ERROR_MSG, "");
        l.onRewardArrived(true, REWARD_TYPE_BASIC, extra);
        l.onAdClose();
    }
}
