package com.valtavo.msdkdemo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.valtavo.msdk.ui.BrowserActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * What the pay tests share: the pay page the SDK opens for an order, and the page telling the SDK
 * it is done (under Robolectric no page runs, so its kwsdk:// link goes to the web view's client
 * as a tap on it would).
 */
final class PaySteps {

    private PaySteps() {
    }

    /** Waits for the pay page that {@code from} opens and starts it. */
    static BrowserActivity payPage(Activity from) {
        Intent[] found = new Intent[1];
        assertTrue("no pay page opened", DemoHost.waitFor(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (BrowserActivity.class.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, 15000));
        return Robolectric.buildActivity(BrowserActivity.class, found[0]).setup().get();
    }

    /** The backend's order that the pay page shows. */
    static JSONObject order(BrowserActivity page) throws Exception {
        String body = DemoHost.admin("order?out_trade_no=" + page.getIntent().getStringExtra("out_trade_no"));
        return new JSONObject(body).getJSONObject("data");
    }

    /** The page's link kwsdk://&lt;action&gt; is followed (e.g. close_window_pay_confirm). */
    static void pageSays(BrowserActivity page, String action) {
        WebView web = StartupJobsTest.findWebView(page.getWindow().getDecorView());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kwsdk://" + action);
        LoginSteps.idle();
    }

    /** Whether a log line of this tag begins with this text (the media stand-ins log each call). */
    static boolean logged(String tag, String start) {
        return count(tag, start) > 0;
    }

    static long count(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.startsWith(start)).count();
    }
}
