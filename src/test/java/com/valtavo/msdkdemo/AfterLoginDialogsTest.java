package com.valtavo.msdkdemo;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.valtavo.msdk.custom.dialog.XiPuImageNotifyDialog;
import com.valtavo.msdk.custom.dialog.XiPuWebNotifyDialog;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The dialogs a login queues before it reaches the game, in their order: real-name identity, bind
 * phone, the announcement (text, image, web page), each closing into the next and the last into
 * loginSuccess. The backend turns each on by its login answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginDialogsTest {

    @Test
    public void identityThenBindPhoneThenAnnouncement() {
        MainActivity demo = LoginSteps.start(1, "vip=0&recommend=0&game_view=0&marquee=0&notice_type=txt");
        View screen = demo.getWindow().getDecorView();

        // A new account: identity comes first, and nothing else shows until it is done. The
        // backend refuses a wrong ID number with its message and the dialog stays.
        String account = LoginSteps.oneKeyRegister(demo);
        View identity = LoginSteps.dialog("实名认证");
        assertNull(LoginSteps.findDialog("绑定手机"));
        LoginSteps.type(identity, "请输入真实姓名", "张三");
        LoginSteps.type(identity, "请输入身份证号码", "110101199003071234");
        LoginSteps.tapTrim(identity, "确 定");
        LoginSteps.toast("身份证号码无效");
        LoginSteps.dialog("实名认证");
        LoginSteps.type(identity, "请输入身份证号码", "110101199003071233");
        LoginSteps.tapTrim(identity, "确 定");
        LoginSteps.toast("实名认证成功");
        assertTrue(DemoHost.admin("account?username=" + account).contains("\"identity_status\":1"));

        // Then bind phone; skipping it leads to the text announcement, whose 确定 reaches the game.
        View bind = LoginSteps.dialog("绑定手机");
        assertNull(LoginSteps.findDialog("实名认证"));
        LoginSteps.tapTrim(bind, "跳过");
        View notice = LoginSteps.dialog("游戏公告");
        LoginSteps.tapTrim(notice, "确定");
        LoginSteps.loggedIn(demo, account);

        // The next login: identity is done, bind phone asks again; a bound phone leads to the
        // image announcement, whose close button reaches the game.
        DemoHost.click(screen, "登出");
        LoginSteps.toast("changeAccount()");
        DemoHost.admin("settings?notice_type=img");
        DemoHost.click(screen, "登录");
        DemoHost.tap(LoginSteps.dialog("进入游戏"), "进入游戏");
        bind = LoginSteps.dialog("绑定手机");
        assertNull(LoginSteps.findDialog("实名认证"));
        LoginSteps.type(bind, "请输入手机号", "13800005555");
        LoginSteps.tapTrim(bind, "获取验证码");
        LoginSteps.toast("验证码已发送");
        LoginSteps.type(bind, "请输入验证码", LoginSteps.verifyCode("13800005555"));
        LoginSteps.tapTrim(bind, "确 定");
        LoginSteps.toast("绑定成功");
        assertTrue(DemoHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof XiPuImageNotifyDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        LoginSteps.tapImage(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "xp_icon_vip_identity_close");
        LoginSteps.loggedIn(demo, account);

        // The phone is bound now: the web-page announcement comes straight away with the player's
        // token, and the page's own close link reaches the game.
        DemoHost.click(screen, "登出");
        LoginSteps.toast("changeAccount()");
        DemoHost.admin("settings?notice_type=html");
        DemoHost.click(screen, "登录");
        DemoHost.tap(LoginSteps.dialog("进入游戏"), "进入游戏");
        assertTrue(DemoHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof XiPuWebNotifyDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        WebView page = (WebView) LoginSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof WebView).get(0);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://api.game-sdk.example/page/notice?")
                && url.contains("accesstoken=" + ParamUtil.getAccessToken()));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "kwsdk://close_window");
        LoginSteps.loggedIn(demo, account);
    }
}
