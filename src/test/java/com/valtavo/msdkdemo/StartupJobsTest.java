package com.valtavo.msdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.ui.PrivacyPolicyActivity;
import com.valtavo.msdk.ui.WelcomeActivity;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The demo's start as a person sees it: the app starts, the privacy page comes from the backend and
 * is agreed to, the splash shows, and the SDK's start-up (upgrade check, app config, request queue,
 * activation) runs; then the lifecycle calls the demo forwards.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {

    @Test
    public void agreeingToThePrivacyPageStartsTheSdk() throws Exception {
        DemoHost.resetBackend("");
        DemoHost.mountStorage();
        // Application start: the manifest's meta-data and assets/xp_app_config.json
        assertEquals("xpdemo1001", ParamUtil.getAppID());
        assertTrue(ParamUtil.isUseSplash());
        assertNotNull(ParamUtil.getXpAppConfigModel());
        assertEquals(1, ParamUtil.getSdkUI());
        assertFalse(ParamUtil.isUseBaiDu());
        // the same start from an APK whose META-INF marks the Baidu media: its SDK starts with the meta-data
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "marked.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/use_baidu"));
            zip.closeEntry();
        }
        app.getApplicationInfo().sourceDir = apk.getPath();
        app.onCreate();
        assertTrue(ParamUtil.isUseBaiDu());
        assertTrue(logged("BaiduAction", "init actionSetId=12001 secretKey set=true"));

        ActivityController<MainActivity> controller = DemoHost.startDemo();
        MainActivity demo = controller.get();
        // init(activity, callback, 6, ...): the demo's orientation and callback
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, demo.getRequestedOrientation());
        assertNotNull(XiPuSDK.getInstance().getCallback());

        assertTrue(DemoHost.waitFor(() -> shadowOf(demo).peekNextStartedActivity() != null, 10000));
        Activity privacy = DemoHost.startNext(demo);
        assertTrue(privacy instanceof PrivacyPolicyActivity);
        View page = privacy.getWindow().getDecorView();
        assertNotNull("the backend's title", DemoHost.findText(page, "用户协议与隐私政策"));
        assertEquals("https://api.game-sdk.example/page/privacy?app_id=xpdemo1001",
                shadowOf(findWebView(page)).getLastLoadedUrl());

        DemoHost.tap(page, "同意");
        assertTrue(privacy.isFinishing());
        assertFalse(SPUtil.isGetPolicyConfig(privacy));
        assertTrue(logged(XiPuUtil.TAG, "onAgreePrivacy()"));
        assertTrue(logged("BaiduAction", "setPrivacyStatus 1"));
        Activity splash = DemoHost.startNext(privacy);
        assertTrue(splash instanceof WelcomeActivity);

        // SDK start: no upgrade -> app config (third_config's ad module too) -> activation
        assertTrue(DemoHost.waitFor(() -> ParamUtil.getConfigModel() != null, 15000));
        assertNotNull(ParamUtil.getConfigModel().getTtad());
        assertTrue(ParamUtil.getXpAppConfigModel().isUseJPush());
        assertTrue(DemoHost.waitFor(() -> SPUtil.isActivate(demo), 10000));
        assertEquals("demo", ParamUtil.getChannel());
        assertTrue(DemoHost.admin("requests?path=device/activate").contains("xpdemo1001"));
        assertTrue(splash.isFinishing());

        // lifecycle: onStop stops the heartbeat flag, onResume starts it again
        controller.pause().stop();
        DemoHost.pass(100);
        assertFalse(ParamUtil.isActivate());
        controller.restart().start().resume();
        DemoHost.pass(100);
        assertTrue(ParamUtil.isActivate());
        // onNewIntent: the privacy page opens again only while it is still to be shown
        controller.newIntent(new Intent(demo, MainActivity.class));
        assertNull(shadowOf(demo).getNextStartedActivity());

        // closed and started again once agreed: no privacy page, the splash, and the start-up runs again
        controller.pause().stop().destroy();
        MainActivity again = DemoHost.startDemo().get();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(DemoHost.waitFor(() -> DemoHost.admin("requests?path=/v1/app/upgrade").split("\"seq\"").length == 3, 10000));
    }

    static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (msg.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    static WebView findWebView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
