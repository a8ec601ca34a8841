package com.valtavo.msdkdemo;

import static org.junit.Assert.assertTrue;

import com.valtavo.msdk.util.XiPuUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * 展示激励广告: the ad module starts from the app config's third_config.ttad; the button loads the
 * config's ad and shows it, and the demo hears show, the reward and close.
 */
@RunWith(RobolectricTestRunner.class)
public class ButtonRewardedAdTest {

    @Test
    public void theRewardedAdIsShownAndRewards() {
        MainActivity demo = LoginSteps.start(1, "");
        ButtonSteps.press(demo, "展示激励广告");
        assertTrue(ButtonSteps.waitLog(XiPuUtil.TAG, "广告关闭", 5000));
        assertTrue(ButtonSteps.logged(XiPuUtil.TAG, "展示广告"));
        assertTrue(ButtonSteps.logged(XiPuUtil.TAG, "用户获得奖励: 金币 ; 10"));
        // the ad asked for is the one the config names, for the app id of the manifest
        assertTrue(ShadowLog.getLogsForTag("TTAdSdk").stream().anyMatch(l -> l.msg.startsWith("init TTAdConfig{appId=5000001")));
        assertTrue(ShadowLog.getLogsForTag("TTAdSdk").stream().anyMatch(l -> l.msg.startsWith("loadRewardVideoAd AdSlot{codeId=rewarded_xpdemo1001")));
    }
}
