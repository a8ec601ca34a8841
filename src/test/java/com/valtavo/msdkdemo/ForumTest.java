package com.valtavo.msdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.valtavo.msdk.ui.ForumWebActivity;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The demo's 论坛 button: the forum needs a login, then opens the app config's community page with
 * the player's token; a page's kwsdk://open_forum may open a forum elsewhere, which gets no token.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    @Test
    public void forumOpensWithTheTokenOnItsOwnHostOnly() {
        MainActivity demo = LoginSteps.start(1, LoginSteps.NO_AFTER_LOGIN_DIALOGS);
        View screen = demo.getWindow().getDecorView();
        while (shadowOf(demo).getNextStartedActivity() != null) {
            // the start-up's splash
        }
        DemoHost.click(screen, "论坛");
        LoginSteps.toast("Please log in first");
        assertNull(shadowOf(demo).getNextStartedActivity());

        LoginSteps.oneKeyLogin(demo);
        DemoHost.click(screen, "论坛");
        Activity forum = DemoHost.startNext(demo);
        assertTrue(forum instanceof ForumWebActivity);
        WebView page = page(forum);
        Uri url = Uri.parse(shadowOf(page).getLastLoadedUrl());
        assertEquals("https://api.game-sdk.example/page/community", url.buildUpon().clearQuery().build().toString());
        assertEquals(ParamUtil.getAccessToken(), url.getQueryParameter("accesstoken"));
        assertEquals(ParamUtil.getAppID(), url.getQueryParameter("app_id"));

        // A page whose certificate fails to validate does not load on, whichever button is tapped.
        boolean[] proceeded = {false};
        shadowOf(page).getWebViewClient().onReceivedSslError(page, new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }
        }, null);
        LoginSteps.tapTrim(LoginSteps.dialog("该网站的安全证书无效，无法继续访问"), "是");
        assertFalse(proceeded[0]);

        // A forum page links to a board on another host: that forum opens without the token.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "kwsdk://open_forum?url=" + Uri.encode("https://forum.example.org/board?id=7"));
        LoginSteps.idle();
        Activity other = DemoHost.startNext(demo);
        Uri otherUrl = Uri.parse(shadowOf(page(other)).getLastLoadedUrl());
        assertEquals("forum.example.org", otherUrl.getHost());
        assertEquals("7", otherUrl.getQueryParameter("id"));
        assertNull(otherUrl.toString(), otherUrl.getQueryParameter("accesstoken"));

        // The page's kwsdk://close_window closes the forum.
        shadowOf(page(other)).getWebViewClient().shouldOverrideUrlLoading(page(other), "kwsdk://close_window");
        assertTrue(other.isFinishing());
    }

    private static WebView page(Activity forum) {
        return (WebView) LoginSteps.find(forum.getWindow().getDecorView(), v -> v instanceof WebView).get(0);
    }
}
