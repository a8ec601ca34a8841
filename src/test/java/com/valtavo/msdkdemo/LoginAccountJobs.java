package com.valtavo.msdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.valtavo.msdk.util.ParamUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The account and password login jobs, run in one skin by each subclass: the account login screen
 * (its refusals, the developer panel, register from there, forgot password), and deleting a saved
 * account through the delete dialog of the quick account login.
 */
public abstract class LoginAccountJobs {

    /** SDK_UI: 1 def, 2 cq, 3 mr, 4 qg. */
    abstract int skin();

    /** The forgot-password screen's confirm button. */
    abstract String forgetConfirm();

    @Test
    public void accountLoginRegisterForgotPasswordAndDelete() throws Exception {
        MainActivity demo = LoginSteps.start(skin(), LoginSteps.NO_AFTER_LOGIN_DIALOGS);
        View screen = demo.getWindow().getDecorView();
        LoginSteps.registeredElsewhere("13800003333", "oldpass1");

        // Select login -> other ways -> phone login -> account login.
        DemoHost.click(screen, "登录");
        LoginSteps.tapTrim(LoginSteps.dialog("一键注册登录"), "其他方式登录");
        toAccountLogin(LoginSteps.dialog("手机号登录"));
        View account = LoginSteps.dialog("忘记密码");

        // Empty fields are caught before the backend; a wrong password is refused with its message.
        LoginSteps.tapTrim(account, "登录");
        LoginSteps.toast("账号不能为空");
        LoginSteps.type(account, "请输入账号", "13800003333");
        LoginSteps.tapTrim(account, "登录");
        LoginSteps.toast("密码不能为空");
        LoginSteps.type(account, "请输入密码", "wrongpass");
        LoginSteps.tapTrim(account, "登录");
        LoginSteps.toast("账号或密码错误");

        // Five taps on the title open the developer panel; a row of its list copies itself.
        for (int i = 0; i < 5; i++) {
            LoginSteps.tapTrim(account, "账号登录");
        }
        String row = "包名 : " + demo.getPackageName();
        LoginSteps.tapTrim(LoginSteps.dialog("欢迎进入喜扑sdk开发者界面"), row);
        LoginSteps.toast(row + " 已复制到剪切板");
        ClipboardManager clip = (ClipboardManager) demo.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(row, String.valueOf(clip.getPrimaryClip().getItemAt(0).getText()));
        LoginSteps.pressBack("欢迎进入喜扑sdk开发者界面");

        // Register from account login: one-key register, then logged in.
        LoginSteps.tapTrim(account, "一键注册");
        View register = LoginSteps.dialog("立即注册");
        assertTrue("random account", DemoHost.waitFor(() -> LoginSteps.findEdit(register, "请设置账号").length() > 0, 10000));
        String newAccount = LoginSteps.findEdit(register, "请设置账号").getText().toString();
        LoginSteps.tapTrim(register, "我已阅读并同意");
        LoginSteps.tapTrim(register, "立即注册");
        LoginSteps.loggedIn(demo, newAccount);
        DemoHost.click(screen, "登出");
        LoginSteps.toast("changeAccount()");

        // Back on account login with a saved password account: one-key register is refused.
        DemoHost.click(screen, "登录");
        LoginSteps.tapTrim(LoginSteps.dialog("进入游戏"), "其他登录方式");
        toAccountLogin(LoginSteps.dialog("手机号登录"));
        account = LoginSteps.dialog("忘记密码");
        LoginSteps.tapTrim(account, "一键注册");
        LoginSteps.toast("您已有账号，请直接登录");

        // Forgot password: a code to the bound phone and a new password, then log in with it.
        LoginSteps.tapTrim(account, "忘记密码");
        View forget = LoginSteps.dialog(forgetConfirm());
        LoginSteps.type(forget, "请输入手机号", "13800003333");
        LoginSteps.sendCode(forget);
        LoginSteps.toast("验证码已发送");
        LoginSteps.type(forget, "请输入验证码", LoginSteps.verifyCode("13800003333"));
        LoginSteps.type(forget, "请输入新密码", "newpass1");
        LoginSteps.tapTrim(forget, forgetConfirm());
        LoginSteps.toast("密码修改成功");
        account = LoginSteps.dialog("忘记密码");
        LoginSteps.type(account, "请输入账号", "13800003333");
        LoginSteps.type(account, "请输入密码", "newpass1");
        LoginSteps.tapTrim(account, "登录");
        LoginSteps.loggedIn(demo, "13800003333");

        // Register, login and the new password carry the password in a POST's body, not in the address.
        for (String path : new String[] {"/v1/user/register", "/v1/user/login", "/v1/user/forgot_modifypwd"}) {
            JSONArray sent = new JSONObject(DemoHost.admin("requests?path=" + path)).getJSONArray("data");
            assertTrue(path, sent.length() > 0);
            for (int i = 0; i < sent.length(); i++) {
                JSONObject request = sent.getJSONObject(i);
                if (request.getJSONObject("params").has("password") || request.getJSONObject("params").has("newpwd")) {
                    assertEquals(path, "POST", request.getString("method"));
                }
            }
        }

        // Demo button 4 opens the quick account login; the newest saved account goes through the
        // delete dialog (cancel keeps it, confirm removes it).
        DemoHost.click(screen, "登出");
        LoginSteps.toast("changeAccount()");
        DemoHost.click(screen, "模拟器校验");
        View quick = LoginSteps.dialog("进入游戏");
        LoginSteps.tapImage(quick, "xp_selector_arrow");
        LoginSteps.tapImage(quick, "xp_icon_remove");
        LoginSteps.tapTrim(LoginSteps.dialog("确定删除该账号记录吗？"), skin() == 2 ? "取 消" : "取消");
        assertEquals(2, ParamUtil.getUserModelList().size());
        LoginSteps.tapImage(quick, "xp_icon_remove");
        LoginSteps.tapTrim(LoginSteps.dialog("确定删除该账号记录吗？"), "确定");
        assertEquals(1, ParamUtil.getUserModelList().size());
        assertEquals(newAccount, ParamUtil.getUserModelList().get(0).getUsername());
        assertNull(DemoHost.findText(quick, "13800003333"));
    }

    /** Phone login's link to account login: the second 登录/注册 in def, 账号登录 in the others. */
    private void toAccountLogin(View phone) {
        if (skin() == 1) {
            LoginSteps.tapLast(phone, "登录/注册");
        } else {
            LoginSteps.tapTrim(phone, "账号登录");
        }
    }
}
