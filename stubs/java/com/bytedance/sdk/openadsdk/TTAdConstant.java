/* Stand-in for the ByteDance (Pangle) ad SDK (an ad service, not served by any registry here; see
 * TTAdSdk.java): the constants callers pass in. */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int NETWORK_STATE_3G = 3;
    int NETWORK_STATE_WIFI = 4;

    /** Where in the game a rewarded ad is shown. */
    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
