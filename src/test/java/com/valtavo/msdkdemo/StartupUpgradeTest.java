package com.valtavo.msdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.valtavo.msdk.ui.WelcomeActivity;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The backend turns the privacy page off: the demo starts the SDK without it. The demo is closed
 * and started again in the same process; the second start runs the start-up again, its upgrade
 * check fails (retry dialog), and the retry finds an upgrade (upgrade dialog with the download).
 */
@RunWith(RobolectricTestRunner.class)
public class StartupUpgradeTest {

    @Test
    public void withoutPolicyPageTheSdkStartsAndAFailedUpgradeCheckIsRetried() {
        DemoHost.resetBackend("policy=0");
        DemoHost.mountStorage();
        ActivityController<MainActivity> first = DemoHost.startDemo();
        assertTrue(DemoHost.waitFor(() -> ParamUtil.getConfigModel() != null, 15000));
        Intent splash = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(1, agreedCount());
        first.pause().stop().destroy();

        DemoHost.admin("settings?fail=app/upgrade");
        MainActivity demo = DemoHost.startDemo().get();
        assertTrue("upgrade retry dialog", DemoHost.waitFor(() -> showing("检查更新失败") != null, 10000));
        assertEquals(2, agreedCount());
        View retry = showing("检查更新失败");

        DemoHost.admin("settings?fail=&upgrade_version=99");
        DemoHost.tap(retry, "重试");
        assertTrue("upgrade dialog", DemoHost.waitFor(() -> showing("发现新版本") != null, 10000));
        DemoHost.tap(showing("发现新版本"), "确定");
        Intent download = shadowOf(demo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://api.game-sdk.example/download/app-99.apk", download.getDataString());
    }

    /** The decor view of the newest showing dialog that shows this text, or null. */
    private static View showing(String text) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && DemoHost.findText(dialog.getWindow().getDecorView(), text) != null) {
                return dialog.getWindow().getDecorView();
            }
        }
        return null;
    }

    private static int agreedCount() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(XiPuUtil.TAG)) {
            if ("onAgreePrivacy()".equals(item.msg)) {
                n++;
            }
        }
        return n;
    }
}
