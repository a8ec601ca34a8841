/*
 * Logs a new player in with the Baidu media marked, opens the demo's 支付 order, cancels it from its
 * page and only then marks it paid at the backend. The same account then logs out and in twice.
 * The second login's pay-report query must send one PURCHASE to the media and mark the order
 * reported. The third login's query must send nothing more. The report thread runs on its own, so
 * the test counts query_pay_report requests at the backend to know each query has run before it
 * checks the logs.
 */
package com.valtavo.msdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valtavo.msdk.ui.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The pay-report thread with the Baidu media on: an order still unpaid when its page closed and
 * paid later is reported to the media by the thread that each login starts, once.
 */
@RunWith(RobolectricTestRunner.class)
public class PayReportThreadTest {

    @Test
    public void anOrderPaidLaterIsReportedAtTheNextLogin() throws Exception {
        DemoHost.installMarkedApk("use_baidu");
        MainActivity demo = LoginSteps.start(1, LoginSteps.NO_AFTER_LOGIN_DIALOGS + "&recommend=0&vip=0");
        View screen = demo.getWindow().getDecorView();
        String account = LoginSteps.oneKeyLogin(demo);
        assertTrue(PaySteps.logged("BaiduAction", "action REGISTER"));
        // Each login sends one query_pay_report, so a count of 1 means the first login's query has
        // run and later counts can tell the logins apart.
        assertTrue(DemoHost.waitFor(() -> RoleJobsTest.paths("query_pay_report").size() == 1, 5000));

        DemoHost.click(screen, "支付");
        BrowserActivity page = PaySteps.payPage(demo);
        String order = PaySteps.order(page).getString("out_trade_no");
        PaySteps.pageSays(page, "close_window_pay_cancel");
        LoginSteps.toast("payFailure()");
        // The order is paid only after its page has closed with payFailure, so the pay flow never
        // saw it paid and only the next login's thread can report it.
        DemoHost.admin("mark_paid?out_trade_no=" + order);

        DemoHost.click(screen, "登出");
        LoginSteps.toast("changeAccount()");
        DemoHost.click(screen, "登录");
        DemoHost.tap(LoginSteps.dialog("进入游戏"), "进入游戏");
        LoginSteps.loggedIn(demo, account);
        // The 100 matches the amount of the order the demo's 支付 makes.
        assertTrue(DemoHost.waitFor(() -> PaySteps.logged("BaiduAction", "action PURCHASE {\"purchase_money\":100}"), 5000));
        assertTrue(DemoHost.admin("requests?path=query_pay_report").contains("\"media\":\"baidu\""));
        assertTrue(DemoHost.admin("order?out_trade_no=" + order).contains("\"reported\":true"));

        // the next login has nothing left to report
        DemoHost.click(screen, "登出");
        LoginSteps.toast("changeAccount()");
        DemoHost.click(screen, "登录");
        DemoHost.tap(LoginSteps.dialog("进入游戏"), "进入游戏");
        LoginSteps.loggedIn(demo, account);
        // A count of 3 means one query for each of the three logins.
        assertTrue(DemoHost.waitFor(() -> RoleJobsTest.paths("query_pay_report").size() == 3, 5000));
        // A short wait lets any late report reach the log, so a second PURCHASE would be counted.
        DemoHost.pass(300);
        assertEquals(1, PaySteps.count("BaiduAction", "action PURCHASE"));
    }
}
