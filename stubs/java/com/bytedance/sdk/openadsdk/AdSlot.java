/* Stand-in for the ByteDance (Pangle) ad SDK (an ad service, not served by any registry here; see
 * TTAdSdk.java): what an ad request asks for, made by its Builder. The reward is not asked for here:
 * the ad platform sets it per code id (see TTRewardVideoAd). */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;
    private boolean supportDeepLink;
    private String userID;
    private String mediaExtra;
    private int orientation;
    private TTAdLoadType adLoadType;

    public String getCodeId() {
        return codeId;
    }

    String getUserID() {
        return userID;
    }

    String getMediaExtra() {
        return mediaExtra;
    }

    @Override
    public String toString() {
        return "AdSlot{codeId=" + codeId + ", supportDeepLink=" + supportDeepLink + ", userID=" + userID + ", mediaExtra="
                + mediaExtra + ", orientation=" + orientation + ", adLoadType=" + adLoadType + "}";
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

        public AdSlot build() {
            return slot;
        }
    }
}
