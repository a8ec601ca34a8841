/*
 * Copies the four reward fields out of the extra bundle passed with a rewarded-video reward
 * callback, so callers use typed getters instead of bundle keys. No method changes the fields
 * after construction.
 */
package com.valtavo.ttad.model;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * @功能:激励视频奖励信息(onRewardArrived 的 extraInfo, 键见 TTRewardVideoAd.REWARD_EXTRA_KEY_*)
 */
public class RewardBundleModel {

    private String rewardName;
    private int rewardAmount;
    private int serverErrorCode;
    private String serverErrorMsg;

    /**
     * A null bundle leaves the name and message null and the numbers 0.
     */
    public RewardBundleModel(Bundle extraInfo) {
        // For a key the bundle lacks, getString gives null and getInt gives 0, the same values a
        // null bundle leaves.
        if (extraInfo != null) {
            rewardName = extraInfo.getString(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_NAME);
            rewardAmount = extraInfo.getInt(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_AMOUNT);
            serverErrorCode = extraInfo.getInt(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_CODE);
            serverErrorMsg = extraInfo.getString(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_MSG);
        }
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public int getServerErrorCode() {
        return serverErrorCode;
    }

    public String getServerErrorMsg() {
        return serverErrorMsg;
    }
}
