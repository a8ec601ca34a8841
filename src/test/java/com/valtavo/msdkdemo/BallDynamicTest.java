package com.valtavo.msdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.valtavo.msdk.custom.dialog.XiPuNavigateDialog;
import com.valtavo.msdk.custom.view.MenuBallDynamicView;
import com.valtavo.msdk.ui.ForumWebActivity;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The animated ball (the app config's ball_config): a tap opens the navigate panel with the
 * ball_config page; that page's kwsdk:// actions do what XiPuConfigInfo names.
 */
@RunWith(RobolectricTestRunner.class)
public class BallDynamicTest {

    @Test
    public void ballPageAndItsKwsdkActions() {
        MainActivity demo = LoginSteps.start(1, LoginSteps.NO_AFTER_LOGIN_DIALOGS + "&ball_dynamic=1");
        LoginSteps.oneKeyLogin(demo);
        MenuBallDynamicView ball = BallSteps.ball(demo, MenuBallDynamicView.class);
        BallSteps.tap(ball);
        XiPuNavigateDialog panel = (XiPuNavigateDialog) ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        WebView page = panel.getWebView();
        String home = shadowOf(page).getLastLoadedUrl();
        Uri url = Uri.parse(home);
        assertEquals("/page/ball", url.getPath());
        assertEquals(ParamUtil.getAccessToken(), url.getQueryParameter("accesstoken"));
        assertEquals("1", url.getQueryParameter("enable_close_ball"));
        // Empties the queue of started activities, so later reads get the intents from jump_url
        // and open_forum.
        while (shadowOf(demo).getNextStartedActivity() != null) {
            // earlier starts (splash)
        }

        action(page, "kwsdk://close_ball");
        assertEquals(View.GONE, ball.getVisibility());
        action(page, "kwsdk://show_ball");
        assertEquals(View.VISIBLE, ball.getVisibility());

        // A different page is loaded first, so refresh_window is seen to go back to the ball
        // page's URL.
        page.loadUrl("https://api.game-sdk.example/page/gift");
        action(page, "kwsdk://refresh_window");
        assertEquals(home, shadowOf(page).getLastLoadedUrl());

        // The target is encoded as a query value, and the started ACTION_VIEW carries it decoded.
        action(page, "kwsdk://jump_url?url=" + Uri.encode("https://www.example.org/download"));
        Intent view = shadowOf(demo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.org/download", view.getDataString());

        action(page, "kwsdk://open_forum");
        assertEquals(ForumWebActivity.class.getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());

        action(page, "kwsdk://close_window");
        assertFalse(panel.isShowing());

        // The second tap shows the same dialog instance again, so panel still refers to it.
        BallSteps.tap(ball);
        assertTrue(panel.isShowing());
        action(page, "kwsdk://switch_account");
        assertFalse(panel.isShowing());
        LoginSteps.toast("changeAccount()");
        assertNull(ParamUtil.getUserModel());
    }

    /** The page asks for this URL (a link or a script): the web view's client takes it. */
    private static void action(WebView page, String url) {
        // True means the client handled the URL itself instead of letting the web view load it.
        assertTrue(url, shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
        LoginSteps.idle();
    }
}
