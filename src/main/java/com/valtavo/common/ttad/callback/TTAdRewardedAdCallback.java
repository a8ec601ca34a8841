package com.valtavo.common.ttad.callback;

/**
 * Des:激励视频广告回调
 */
public interface TTAdRewardedAdCallback {

    /**
     * 广告展示
     */
    void onAdShow();

    /**
     * 获得奖励
     *
     * @param rewardName   奖励名称
     * @param rewardAmount 奖励数量
     */
    void onUserEarnedReward(String rewardName, int rewardAmount);

    /**
     * 广告关闭
     */
    void onAdClose();
}
