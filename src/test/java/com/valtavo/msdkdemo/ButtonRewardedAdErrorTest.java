package com.valtavo.msdkdemo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.valtavo.msdk.util.XiPuUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 展示激励广告 when the ad fails to load: an app with an empty ad app id in its manifest, and a config
 * that names none either, starts the ad SDK without one; the load fails and the demo hears the error.
 */
@RunWith(RobolectricTestRunner.class)
public class ButtonRewardedAdErrorTest {

    @Test
    public void anAdThatFailsToLoadReachesOnError() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("xp_ttad_appid", "");
        app.onCreate();
        MainActivity demo = LoginSteps.start(1, "");
        ButtonSteps.press(demo, "展示激励广告");
        assertTrue(ButtonSteps.waitLog(XiPuUtil.TAG, "广告加载失败：-2sdk not initialised", 5000));
        assertFalse(ButtonSteps.logged(XiPuUtil.TAG, "展示广告"));
    }
}
