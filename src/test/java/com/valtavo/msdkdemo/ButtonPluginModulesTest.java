package com.valtavo.msdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.valtavo.msdk.ui.WelcomeActivity;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/**
 * The plug-in modules the app config turns on (third_config: jpush, taptap) and FGSW: TapTap offers
 * its update, a login goes through TapTap's real-name check before it reaches the game, the push registration id and the
 * FGSW transmit data reach the backend, and 设置推送跳转intent decides what an opened push shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ButtonPluginModulesTest {

    @Test
    public void pluginModulesTakePartInLoginAndPush() {
        MainActivity demo = LoginSteps.start(1, LoginSteps.NO_AFTER_LOGIN_DIALOGS + "&tap_verified=1&tap_update=1");
        assertTrue(ParamUtil.getXpAppConfigModel().isUseTapVerified());
        Application app = RuntimeEnvironment.getApplication();
        // TapTap has a newer build: its update opens the game's store page
        assertNotNull(ButtonSteps.started(i -> ("market://details?id=" + app.getPackageName()).equals(String.valueOf(i.getData()))));
        String rid = JPushInterface.getRegistrationID(app);
        assertFalse(rid.isEmpty());

        // a new player: the login reaches the demo only once TapTap has verified the player
        DemoHost.click(demo.getWindow().getDecorView(), "登录");
        LoginSteps.tapTrim(LoginSteps.dialog("一键注册登录"), "一键注册登录");
        View register = LoginSteps.dialog("立即注册");
        assertTrue(DemoHost.waitFor(() -> LoginSteps.findEdit(register, "请设置账号").length() > 0, 10000));
        String account = LoginSteps.findEdit(register, "请设置账号").getText().toString();
        LoginSteps.tapTrim(register, "我已阅读并同意");
        LoginSteps.tapTrim(register, "立即注册");
        LoginSteps.loggedIn(demo, account);
        assertFalse(ParamUtil.getXpAppConfigModel().isUseTapVerified());

        // the push registration id and the FGSW transmit data reach the backend for this account
        String openid = ParamUtil.getUserModel().getOpenid();
        assertTrue(DemoHost.waitFor(() -> DemoHost.admin("account?openid=" + openid).contains("\"rid\":\"" + rid + "\""), 10000));
        assertTrue(DemoHost.waitFor(() -> DemoHost.admin("account?openid=" + openid).contains("\\\"userinfo\\\":\\\"" + openid + "\\\""), 10000));

        // an opened push shows the app's start screen, then the page 设置推送跳转intent named
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"page\":\"gift\"}");
        app.sendBroadcast(opened);
        LoginSteps.idle();
        Intent shown = ButtonSteps.started(i -> "{\"page\":\"gift\"}".equals(i.getStringExtra(JPushInterface.EXTRA_EXTRA)));
        assertNotNull(shown);
        assertEquals(MainActivity.class.getName(), shown.getComponent().getClassName());
        ButtonSteps.press(demo, "设置推送跳转intent");
        app.sendBroadcast(opened);
        LoginSteps.idle();
        shown = ButtonSteps.started(i -> "{\"page\":\"gift\"}".equals(i.getStringExtra(JPushInterface.EXTRA_EXTRA)));
        assertNotNull(shown);
        assertEquals(WelcomeActivity.class.getName(), shown.getComponent().getClassName());
    }
}
