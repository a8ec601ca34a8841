package com.valtavo.msdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.custom.view.MenuBallImageView;
import com.valtavo.msdk.model.MenuLocationModel;
import com.valtavo.msdk.ui.BrowserActivity;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The plain floating ball (no ball_config, no red packet): a tap opens the popup menu of the login
 * answer's "center" items that are shown (is_show 1), an item opens its page in BrowserActivity with
 * the player's token, a drag keeps the ball's place for the next time it shows, hideBallMenu hides it.
 */
@RunWith(RobolectricTestRunner.class)
public class BallImageMenuTest {

    @Test
    public void menuItemOpensItsPageAndTheBallKeepsItsPlace() {
        MainActivity demo = LoginSteps.start(1, LoginSteps.NO_AFTER_LOGIN_DIALOGS + "&menu_hidden=gift");
        LoginSteps.oneKeyLogin(demo);
        MenuBallImageView ball = BallSteps.ball(demo, MenuBallImageView.class);

        // A tap: the ball gives way to the menu, which leaves out the hidden item.
        BallSteps.tap(ball);
        PopupWindow popup = ball.popupWindow;
        assertTrue(popup.isShowing());
        assertEquals(View.GONE, ball.getVisibility());
        View menu = popup.getContentView();
        assertNull(DemoHost.findText(menu, "礼包"));
        DemoHost.tap(menu, "客服");
        assertFalse(popup.isShowing());
        assertEquals(View.VISIBLE, ball.getVisibility());
        Activity browser = DemoHost.startNext(demo);
        assertTrue(browser instanceof BrowserActivity);
        WebView page = (WebView) LoginSteps.find(browser.getWindow().getDecorView(), v -> v instanceof WebView).get(0);
        Uri url = Uri.parse(shadowOf(page).getLastLoadedUrl());
        assertEquals("/page/service", url.getPath());
        assertEquals(ParamUtil.getAccessToken(), url.getQueryParameter("accesstoken"));

        // A drag to the right half: the ball snaps to the right edge and its place is saved.
        int top = ((RelativeLayout.LayoutParams) ball.getLayoutParams()).topMargin;
        BallSteps.drag(ball, 200, 100);
        MenuLocationModel saved = SPUtil.getSpMenuLocation();
        int width = ((View) ball.getParent()).getWidth();
        assertEquals(width - ball.getLayoutParams().width, saved.getLeft());
        assertEquals(top + 100, saved.getTop());

        // Hidden, then shown again at the demo's position 101: it comes back at the saved place.
        XiPuSDK.getInstance().hideBallMenu();
        LoginSteps.idle();
        assertEquals(View.GONE, ball.getVisibility());
        XiPuSDK.getInstance().showBallMenu(demo, 101);
        LoginSteps.idle();
        assertEquals(View.VISIBLE, ball.getVisibility());
        RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) ball.getLayoutParams();
        assertEquals(saved.getLeft(), at.leftMargin);
        assertEquals(saved.getTop(), at.topMargin);
    }
}
