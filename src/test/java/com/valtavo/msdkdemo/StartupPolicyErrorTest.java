/*
 * Drives the demo through a failed privacy policy request, a successful retry, and a refusal on
 * the privacy page that follows. It checks that the app exits with status 0, the demo finishes,
 * and the SDK never gets its config.
 */
package com.valtavo.msdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.valtavo.msdk.ui.PrivacyPolicyActivity;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The privacy policy request fails: the retry dialog shows, retrying brings the privacy page, and
 * refusing it closes the app (System.exit, intercepted here).
 */
@RunWith(RobolectricTestRunner.class)
public class StartupPolicyErrorTest {

    @Test
    public void failedPolicyRequestOffersRetryAndRefusingClosesTheApp() {
        // The backend starts with the privacy_policy/config request set to fail, so the first
        // start-up shows the retry dialog instead of the privacy page.
        DemoHost.resetBackend("fail=privacy_policy/config");
        DemoHost.mountStorage();
        MainActivity demo = DemoHost.startDemo().get();

        assertTrue("retry dialog", DemoHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog retry = ShadowDialog.getLatestDialog();
        View dialog = retry.getWindow().getDecorView();
        assertNotNull(DemoHost.findText(dialog, "网络连接失败"));
        // While the retry dialog shows, no activity has been started yet.
        assertNull(shadowOf(demo).peekNextStartedActivity());

        // The failure is cleared before the tap, so the retried request succeeds and the privacy
        // page follows.
        DemoHost.admin("settings?fail=");
        DemoHost.tap(dialog, "重试");
        assertFalse(retry.isShowing());
        assertTrue(DemoHost.waitFor(() -> shadowOf(demo).peekNextStartedActivity() != null, 10000));
        Activity privacy = DemoHost.startNext(demo);
        assertTrue(privacy instanceof PrivacyPolicyActivity);

        assertEquals(0, StartupSkinsTest.exitStatusOfTap(privacy.getWindow().getDecorView(), "不同意"));
        assertTrue("the demo is closed", demo.isFinishing());
        // Waiting 4 s gives any start-up that would follow time to run, so a null config below
        // means the SDK was not started.
        DemoHost.pass(4000);
        assertNull("the SDK did not start", ParamUtil.getConfigModel());
    }
}
