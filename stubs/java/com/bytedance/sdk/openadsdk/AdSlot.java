/* Stand-in for the ByteDance (Pangle) ad SDK (an ad service, not served by any registry here; see
 * TTAdSdk.java): what an ad request asks for, made by its Builder. The reward name and amount are set
 * on the ad platform per code id; here a host may set them on the Builder (the project's code sets
 * none). */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;
    private boolean supportDeepLink;
    private String userID;
    private String mediaExtra;
    private int orientation;
    private TTAdLoadType adLoadType;
    private String rewardName;
    private int rewardAmount;

    public String getCodeId() {
        return codeId;
    }

    String getUserID() {
        return userID;
    }

    String getMediaExtra() {
        return mediaExtra;
    }

    String getRewardName() {
        return rewardName;
    }

    int getRewardAmount() {
        return rewardAmount;
    }

    @Override
    public String toString() {
        return "AdSlot{codeId=" + codeId + ", supportDeepLink=" + supportDeepLink + ", userID=" + userID + ", mediaExtra="
                + mediaExtra + ", orientation=" + orientation + ", adLoadType=" + adLoadType + ", rewardName=" + rewardName
                + ", rewardAmount=" + rewardAmount + "}";
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            slot.supportDeepLink = support;
            return this;
        }

        public Builder setUserID(String userID) {
            slot.userID = userID;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            slot.mediaExtra = mediaExtra;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            slot.adLoadType = type;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
