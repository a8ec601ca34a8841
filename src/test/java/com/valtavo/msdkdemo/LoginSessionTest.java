package com.valtavo.msdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valtavo.msdk.util.ParamUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The jobs of saved accounts, the same in every skin: token auto-login on 登录, picking a saved
 * account in the quick account login, and a token the backend no longer knows.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSessionTest {

    @Test
    public void savedAccountsLogInByToken() {
        MainActivity demo = LoginSteps.start(1, LoginSteps.NO_AFTER_LOGIN_DIALOGS);
        View screen = demo.getWindow().getDecorView();

        // Two saved accounts: a one-key account, then a phone account.
        DemoHost.click(screen, "登录");
        LoginSteps.tapTrim(LoginSteps.dialog("一键注册登录"), "一键注册登录");
        View register = LoginSteps.dialog("立即注册");
        assertTrue(DemoHost.waitFor(() -> LoginSteps.findEdit(register, "请设置账号").length() > 0, 10000));
        String oneKey = LoginSteps.findEdit(register, "请设置账号").getText().toString();
        LoginSteps.tapTrim(register, "我已阅读并同意");
        LoginSteps.tapTrim(register, "立即注册");
        LoginSteps.loggedIn(demo, oneKey);
        DemoHost.click(screen, "登出");
        LoginSteps.toast("changeAccount()");
        DemoHost.click(screen, "登录");
        LoginSteps.tapTrim(LoginSteps.dialog("进入游戏"), "其他登录方式");
        View phone = LoginSteps.dialog("手机号登录");
        LoginSteps.type(phone, "请输入手机号", "13800004444");
        LoginSteps.sendCode(phone);
        LoginSteps.toast("验证码已发送");
        LoginSteps.type(phone, "请输入验证码", LoginSteps.verifyCode("13800004444"));
        LoginSteps.tapTrim(phone, "我已阅读并同意");
        LoginSteps.tapTrim(phone, "登录/注册");
        LoginSteps.loggedIn(demo, "13800004444");

        // 登录 while logged in: the saved token logs in again, with no login screen.
        int tokenLogins = tokenLogins();
        DemoHost.click(screen, "登录");
        LoginSteps.loggedIn(demo, "13800004444");
        assertEquals(tokenLogins + 1, tokenLogins());
        assertNull(LoginSteps.findDialog("进入游戏"));

        // Quick account login: pick the older account from the list and enter the game.
        DemoHost.click(screen, "登出");
        LoginSteps.toast("changeAccount()");
        DemoHost.click(screen, "模拟器校验");
        View quick = LoginSteps.dialog("进入游戏");
        LoginSteps.tapImage(quick, "xp_selector_arrow");
        DemoHost.tap(quick, oneKey);
        DemoHost.tap(quick, "进入游戏");
        LoginSteps.loggedIn(demo, oneKey);
        assertEquals(tokenLogins + 2, tokenLogins());

        // The backend forgets its sessions: the token is refused with its message and the login
        // screens open instead.
        DemoHost.resetBackend(LoginSteps.NO_AFTER_LOGIN_DIALOGS);
        DemoHost.click(screen, "登录");
        LoginSteps.toast("登录已失效，请重新登录");
        LoginSteps.dialog("进入游戏");
        assertNull(ParamUtil.getUserModel());
    }

    private static int tokenLogins() {
        String body = DemoHost.admin("requests?path=user/login/token");
        return body.split("\"path\":\"/v1/user/login/token\"", -1).length - 1;
    }
}
