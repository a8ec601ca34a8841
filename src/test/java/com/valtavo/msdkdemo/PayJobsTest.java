package com.valtavo.msdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.valtavo.msdk.custom.dialog.XiPuVipDialog;
import com.valtavo.msdk.ui.BrowserActivity;
import com.valtavo.msdk.util.ParamUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The demo's 支付 with the Toutiao media on: the order is signed and made at the backend and its
 * pay page opens; when the page says it is done the order is queried. Billing leaves it unpaid:
 * payFailure. An order paid (by test code) gives paySuccess, the pay reports (media and report
 * host) and the VIP dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    @Test
    public void unpaidOrderFailsPaidOrderSucceedsAndIsReported() throws Exception {
        // the VIP dialogs play a sound: Robolectric's media player plays only media it is told of
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        DemoHost.installMarkedApk("use_jrtt");
        MainActivity demo = LoginSteps.start(1, LoginSteps.NO_AFTER_LOGIN_DIALOGS + "&recommend=0");
        View screen = demo.getWindow().getDecorView();
        LoginSteps.oneKeyLogin(demo);

        DemoHost.click(screen, "支付");
        BrowserActivity page = PaySteps.payPage(demo);
        JSONObject order = PaySteps.order(page);
        JSONObject params = order.getJSONObject("params");
        assertEquals(100, order.getInt("amount"));
        assertEquals("com.example.demo.gold600", params.getString("product_id"));
        assertEquals("Demo", params.getString("role_name"));
        assertEquals(ParamUtil.getAccessToken(), params.getString("accesstoken"));
        assertTrue(params.getString("sign").matches("[0-9a-f]{32}"));
        String url = shadowOf(StartupJobsTest.findWebView(page.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ParamUtil.getConfigModel().getPay_url() + "?")
                && url.contains("out_trade_no=" + order.getString("out_trade_no")));

        PaySteps.pageSays(page, "close_window_pay_confirm");
        assertTrue(page.isFinishing());
        LoginSteps.toast("payFailure()");
        assertEquals(0, RoleJobsTest.paths("jrtt_trade_log").size());

        DemoHost.click(screen, "支付");
        page = PaySteps.payPage(demo);
        String paid = PaySteps.order(page).getString("out_trade_no");
        DemoHost.admin("mark_paid?out_trade_no=" + paid);
        int shown = ShadowDialog.getShownDialogs().size();
        PaySteps.pageSays(page, "close_window_pay_success");
        LoginSteps.toast("paySuccess()");
        assertTrue(StartupJobsTest.logged("AppLog", "event purchase type=type name=钻石 id=1 num=1 channel=xipu currency=人民币 success=true amount=1"));
        assertTrue(DemoHost.waitFor(() -> DemoHost.admin("requests?path=jrtt_trade_log").contains("\"out_trade_no\":\"" + paid + "\""), 5000));
        assertTrue(DemoHost.admin("order?out_trade_no=" + paid).contains("\"reported\":true"));
        // the popup list's dialog and the VIP one
        assertEquals(2, ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size()).stream()
                .filter(d -> d instanceof XiPuVipDialog && d.isShowing()).count());
    }
}
