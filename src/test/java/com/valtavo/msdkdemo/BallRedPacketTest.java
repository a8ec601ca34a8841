/*
 * Checks the red-packet ball after a one-key login: a tap opens a XiPuRedNavigateDialog, its list
 * leaves out the hidden item, its WebView starts on the first item's page, and tapping another row
 * loads that row's page with the access token.
 */
package com.valtavo.msdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.valtavo.msdk.custom.dialog.XiPuRedNavigateDialog;
import com.valtavo.msdk.custom.view.MenuRedBagBallView;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The red-packet ball (open_red_packet): a tap opens the red navigate panel, whose list holds the
 * shown "center" items and whose page is the first of them; another item loads its own page.
 */
@RunWith(RobolectricTestRunner.class)
public class BallRedPacketTest {

    @Test
    public void panelListsTheShownItemsAndLoadsTheirPages() {
        MainActivity demo = LoginSteps.start(1, LoginSteps.NO_AFTER_LOGIN_DIALOGS + "&red_packet=1&menu_hidden=usercenter");
        LoginSteps.oneKeyLogin(demo);
        BallSteps.tap(BallSteps.ball(demo, MenuRedBagBallView.class));
        // The tap must have just shown the panel: with no dialog the cast yields null and
        // isShowing throws, and any other dialog type fails the cast.
        XiPuRedNavigateDialog panel = (XiPuRedNavigateDialog) ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        View root = panel.getWindow().getDecorView();
        ListView list = (ListView) LoginSteps.find(root, v -> v instanceof ListView).get(0);
        assertEquals(3, list.getCount());
        assertNull(DemoHost.findText(root, "个人中心"));

        WebView page = panel.getWebView();
        // The panel opens on the gift page before any row is tapped.
        assertEquals("/page/gift", Uri.parse(shadowOf(page).getLastLoadedUrl()).getPath());
        // DemoHost.tap climbs from the label to the nearest ancestor with a click listener, so the
        // row's own handler reloads this same WebView.
        DemoHost.tap(root, "客服");
        Uri url = Uri.parse(shadowOf(page).getLastLoadedUrl());
        assertEquals("/page/service", url.getPath());
        assertEquals(ParamUtil.getAccessToken(), url.getQueryParameter("accesstoken"));
    }
}
