/*
 * Opens the privacy page under skins 2, 3 and 4, checks each one's title and loaded page URL, and
 * refuses on each, expecting exit status 0. It then agrees on the last page and waits for the
 * SDK's config. exitStatusOfTap is also used by the other start-up and report tests that expect a
 * tap to exit the app.
 */
package com.valtavo.msdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.valtavo.msdk.ui.PrivacyPolicyActivity;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

/**
 * The privacy page in each skin that the app config's SDK_UI picks (2 cq, 3 mr, 4 qg; the default
 * is in StartupJobsTest): the backend's title and page, refusing closes the app, agreeing starts
 * the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupSkinsTest {

    @Test
    public void eachSkinsPrivacyPageRefusesAndAgrees() {
        DemoHost.resetBackend("");
        DemoHost.mountStorage();
        // Skin 2 is set before the demo starts, so the page the demo opens is already the first
        // skin; later skins build the page directly.
        ParamUtil.getXpAppConfigModel().setSDK_UI(2);
        MainActivity demo = DemoHost.startDemo().get();
        assertTrue(DemoHost.waitFor(() -> shadowOf(demo).peekNextStartedActivity() != null, 10000));
        Activity page = DemoHost.startNext(demo);
        for (int skin = 2; skin <= 4; skin++) {
            if (skin > 2) {
                ParamUtil.getXpAppConfigModel().setSDK_UI(skin);
                page = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
            }
            View root = page.getWindow().getDecorView();
            assertNotNull("skin " + skin, DemoHost.findText(root, "用户协议与隐私政策"));
            assertEquals("skin " + skin, "https://api.game-sdk.example/page/privacy?app_id=xpdemo1001",
                    shadowOf(StartupJobsTest.findWebView(root)).getLastLoadedUrl());
            assertEquals("skin " + skin + " refuses", 0, exitStatusOfTap(root, "不同意"));
        }
        // Exit is intercepted, so after the loop the skin 4 page is still alive, and its agree tap
        // finishes it and starts the SDK.
        DemoHost.tap(page.getWindow().getDecorView(), "同意");
        assertTrue(page.isFinishing());
        assertTrue(DemoHost.waitFor(() -> ParamUtil.getConfigModel() != null, 15000));
    }

    /** Taps the text and returns the status the app exited with (System.exit is intercepted). */
    static int exitStatusOfTap(View root, String text) {
        SecurityManager before = System.getSecurityManager();
        // A one-element array lets the anonymous manager hand the code back; it stays -1 if no
        // exit was seen.
        int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }

            // An empty check allows every other permission, including putting the previous manager
            // back in the finally block.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            DemoHost.tap(root, text);
            fail("\"" + text + "\" did not exit");
        } catch (SecurityException expected) {
            return status[0];
        } finally {
            System.setSecurityManager(before);
        }
        return -1;
    }
}
