/* Stand-in for the ByteDance (Pangle) ad SDK (an ad service, not served by any registry here; see
 * TTAdSdk.java): the settings TTAdSdk.init is given, made by its Builder. */
package com.bytedance.sdk.openadsdk;

import java.util.Arrays;

public class TTAdConfig {
    private String appId;
    private String appName;
    private boolean useTextureView;
    private int titleBarTheme;
    private boolean allowShowNotify;
    private boolean allowShowPageWhenScreenLock;
    private boolean debug;
    private int[] directDownloadNetworkType = new int[0];
    private boolean supportMultiProcess;
    private String[] needClearTaskReset = new String[0];

    public String getAppId() {
        return appId;
    }

    @Override
    public String toString() {
        return "TTAdConfig{appId=" + appId + ", appName=" + appName + ", useTextureView=" + useTextureView
                + ", titleBarTheme=" + titleBarTheme + ", allowShowNotify=" + allowShowNotify
                + ", allowShowPageWhenScreenLock=" + allowShowPageWhenScreenLock + ", debug=" + debug
                + ", directDownloadNetworkType=" + Arrays.toString(directDownloadNetworkType)
                + ", supportMultiProcess=" + supportMultiProcess + ", needClearTaskReset=" + Arrays.toString(needClearTaskReset) + "}";
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            config.useTextureView = useTextureView;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            config.titleBarTheme = theme;
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            config.allowShowNotify = allow;
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            config.allowShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        /** TTAdConstant.NETWORK_STATE_* values. */
        public Builder directDownloadNetworkType(int... types) {
            config.directDownloadNetworkType = types.clone();
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            config.supportMultiProcess = support;
            return this;
        }

        /** Activity names whose task is cleared when a download opens; none given means none. */
        public Builder needClearTaskReset(String... activities) {
            config.needClearTaskReset = activities.clone();
            return this;
        }

        /**
         * Returns the builder's own config, so builder calls made later still change it, whereas
         * Pangle's build makes a new TTAdConfig from the builder's fields.
         */
        public TTAdConfig build() {
            return config;
        }
    }
}
