package com.valtavo.msdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.valtavo.msdk.util.ParamUtil;

import org.junit.Test;

/**
 * A new player's login jobs, run in one skin by each subclass (the skin is a static choice, so a
 * class a skin): the select-login screen ("other ways" and back, one-key register with its
 * agreement page), logout, then phone login from the quick account login's "other" link.
 */
public abstract class LoginNewPlayerJobs {

    /** SDK_UI: 1 def, 2 cq, 3 mr, 4 qg. */
    abstract int skin();

    @Test
    public void selectLoginOneKeyRegisterThenPhoneLogin() {
        MainActivity demo = LoginSteps.start(skin(), LoginSteps.NO_AFTER_LOGIN_DIALOGS);
        View screen = demo.getWindow().getDecorView();

        // No saved account: 登录 opens select login; "other ways" leads to phone login, whose back
        // returns to select login.
        DemoHost.click(screen, "登录");
        View select = LoginSteps.dialog("一键注册登录");
        LoginSteps.tapTrim(select, "其他方式登录");
        LoginSteps.back(LoginSteps.dialog("手机号登录"));
        select = LoginSteps.dialog("一键注册登录");

        // One-key register: the backend makes the account; the agreement page opens and goes back;
        // registering needs the agreement ticked.
        LoginSteps.tapTrim(select, "一键注册登录");
        View register = LoginSteps.dialog("立即注册");
        assertTrue("random account", DemoHost.waitFor(() -> LoginSteps.findEdit(register, "请设置账号").length() > 0, 10000));
        String account = LoginSteps.findEdit(register, "请设置账号").getText().toString();
        LoginSteps.tapTrim(register, "《用户协议》");
        View rule = LoginSteps.dialog("《用户协议》");
        WebView page = (WebView) LoginSteps.find(rule, v -> v instanceof WebView).get(0);
        assertEquals("https://api.game-sdk.example/page/agreement", shadowOf(page).getLastLoadedUrl());
        LoginSteps.back(rule);
        LoginSteps.dialog("立即注册");
        LoginSteps.tapTrim(register, "立即注册");
        LoginSteps.toast("请先阅读并同意用户协议和隐私政策");
        LoginSteps.tapTrim(register, "我已阅读并同意");
        LoginSteps.tapTrim(register, "立即注册");
        LoginSteps.loggedIn(demo, account);

        // 登出: the session ends and changeAccount reaches the demo.
        DemoHost.click(screen, "登出");
        LoginSteps.toast("changeAccount()");
        assertNull(ParamUtil.getUserModel());
        assertFalse(LoginSteps.ball(demo.findViewById(android.R.id.content)));

        // A saved account now: 登录 opens quick account login; its "other" link leads to phone
        // login. A wrong code is refused with the backend's message, the right one logs in.
        DemoHost.click(screen, "登录");
        LoginSteps.tapTrim(LoginSteps.dialog("进入游戏"), "其他登录方式");
        View phone = LoginSteps.dialog("手机号登录");
        LoginSteps.type(phone, "请输入手机号", "13800002222");
        LoginSteps.sendCode(phone);
        LoginSteps.toast("验证码已发送");
        String code = LoginSteps.verifyCode("13800002222");
        LoginSteps.type(phone, "请输入验证码", code.equals("000000") ? "111111" : "000000");
        LoginSteps.tapTrim(phone, "我已阅读并同意");
        LoginSteps.tapTrim(phone, "登录/注册");
        LoginSteps.toast("验证码错误");
        LoginSteps.type(phone, "请输入验证码", code);
        LoginSteps.tapTrim(phone, "登录/注册");
        LoginSteps.loggedIn(demo, "13800002222");
    }
}
