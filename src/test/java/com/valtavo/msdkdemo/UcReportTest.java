package com.valtavo.msdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.valtavo.msdk.ui.BrowserActivity;
import com.valtavo.msdk.util.ParamUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The UC attribution job: an APK whose META-INF marks the UC media starts the attribution stack
 * (oaid/tagent) with the manifest's xp_uc_* meta-data. The app's launch, a new player's register,
 * the demo's role report and pay, and the exit then go as events through its cache and encrypted
 * files to the report host.
 */
@RunWith(RobolectricTestRunner.class)
public class UcReportTest {

    @Test
    public void theGamesEventsReachTheReportHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "uc.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/use_uc"));
            zip.closeEntry();
        }
        app.getApplicationInfo().sourceDir = apk.getPath();
        app.onCreate();
        assertTrue(ParamUtil.isUseUC());

        // start and activation: the day's first launch is an "open" event
        MainActivity demo = LoginSteps.start(1, LoginSteps.NO_AFTER_LOGIN_DIALOGS);
        assertTrue(uploaded("ev_ac=open", "type=active", "app_id=14001", "channel=uc_demo"));

        // a new player: the register event carries the openid
        View screen = demo.getWindow().getDecorView();
        DemoHost.click(screen, "登录");
        LoginSteps.tapTrim(LoginSteps.dialog("一键注册登录"), "一键注册登录");
        View register = LoginSteps.dialog("立即注册");
        assertTrue("random account", DemoHost.waitFor(() -> LoginSteps.findEdit(register, "请设置账号").length() > 0, 10000));
        String account = LoginSteps.findEdit(register, "请设置账号").getText().toString();
        LoginSteps.tapTrim(register, "我已阅读并同意");
        LoginSteps.tapTrim(register, "立即注册");
        LoginSteps.loggedIn(demo, account);
        assertTrue(uploaded("ev_ac=register", "open_id=" + ParamUtil.getUserModel().getOpenid()));

        // the role report: create, login and upgrade, each once the backend took it
        DemoHost.click(screen, "角色创建/登录/升级");
        assertTrue(uploaded("ev_ac=role", "role_id=3", "role_name=Demo"));
        assertTrue(uploaded("ev_ac=loginRole", "role_id=3"));
        assertTrue(uploaded("ev_ac=upgrade", "level=3"));

        // a paid order: the pay event (whole yuan, the order as content id) and the UC trade report
        DemoHost.click(screen, "支付");
        BrowserActivity page = PaySteps.payPage(demo);
        String order = page.getIntent().getStringExtra("out_trade_no");
        DemoHost.admin("mark_paid?out_trade_no=" + order);
        page.onBackPressed();
        assertTrue(uploaded("ev_ac=pay", "con_id=" + order, "money=1.0"));
        assertTrue(DemoHost.admin("requests?path=/uc/uc_trade_log.php").contains(order));

        // exit: the time on the page in front goes as a "use" event
        demo.onBackPressed();
        assertEquals(0, StartupSkinsTest.exitStatusOfTap(LoginSteps.dialog("确定要退出游戏吗？"), "确定"));
        assertTrue(uploaded("ev_ac=use"));
    }

    /** Waits for an upload the report host received with an event line that holds every part (k=v). */
    private static boolean uploaded(String... parts) {
        return DemoHost.waitFor(() -> {
            JSONArray uploads = new JSONObject(DemoHost.admin("requests?path=/tagent/upload")).getJSONArray("data");
            for (int i = 0; i < uploads.length(); i++) {
                JSONObject form = uploads.getJSONObject(i).getJSONObject("params");
                for (String line : form.getString("data").split("\n")) {
                    String fields = "`" + line + "app_id=" + form.optString("app_id") + "`channel=" + form.optString("channel") + "`";
                    boolean all = true;
                    for (String part : parts) {
                        all &= fields.contains("`" + part + "`");
                    }
                    if (all) {
                        return true;
                    }
                }
            }
            return false;
        }, 15000);
    }
}
