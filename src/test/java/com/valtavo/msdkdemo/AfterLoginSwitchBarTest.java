package com.valtavo.msdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.valtavo.msdk.custom.dialog.XiPuVipDialog;
import com.valtavo.msdk.custom.view.AutoLoginView;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.stream.Collectors;

/**
 * After a login the switch-account bar slides in with the player's name and leaves after 3 s,
 * and the backend's VIP certification dialogs follow it; the bar's 切换账号 logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginSwitchBarTest {

    @Test
    public void barThenVipDialogsAndSwitchLogsOut() {
        // The device plays the dialog's bundled clip (audio_vip.m4a), whatever its length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        MainActivity demo = LoginSteps.start(1, LoginSteps.NO_AFTER_LOGIN_DIALOGS + "&recommend=0&game_view=0&marquee=0");
        View screen = demo.getWindow().getDecorView();
        View content = demo.findViewById(android.R.id.content);

        // The bar shows the masked name; no VIP dialog while it is there.
        String account = LoginSteps.oneKeyRegister(demo);
        assertTrue(DemoHost.waitFor(() -> bar(content) != null, 10000));
        String masked = account.substring(0, 3) + "****" + account.substring(account.length() - 4) + "，欢迎回来";
        assertNotNull(DemoHost.findText(bar(content), masked));
        assertTrue(vipDialogs().isEmpty());

        // It leaves, then the popup list's dialog and the certification dialog show.
        LoginSteps.loggedIn(demo, account);
        assertTrue(DemoHost.waitFor(() -> vipDialogs().size() == 2, 5000));

        // A tap on the picture opens the VIP page; the close button closes each.
        Dialog top = vipDialogs().get(1);
        shadowOf(demo).clearNextStartedActivities();
        LoginSteps.tapImage(top.getWindow().getDecorView(), "xp_icon_vip_identity_close");
        assertEquals(1, vipDialogs().size());
        View picture = LoginSteps.find(vipDialogs().get(0).getWindow().getDecorView(), v -> v.hasOnClickListeners()
                && !(v instanceof android.widget.ImageView)).get(0);
        picture.performClick();
        Intent page = shadowOf(demo).getNextStartedActivity();
        assertEquals("https://api.game-sdk.example/page/vip", String.valueOf(page.getData()));
        LoginSteps.tapImage(vipDialogs().get(0).getWindow().getDecorView(), "xp_icon_vip_identity_close");
        assertTrue(vipDialogs().isEmpty());

        // 登录 again: the bar is back, and its 切换账号 logs out (changeAccount reaches the game).
        DemoHost.click(screen, "登录");
        assertTrue(DemoHost.waitFor(() -> bar(content) != null, 10000));
        DemoHost.tap(bar(content), "切换账号");
        LoginSteps.toast("changeAccount()");
        assertNull(ParamUtil.getUserModel());
        assertTrue(DemoHost.waitFor(() -> bar(content) == null, 5000));
    }

    private static View bar(View content) {
        List<View> found = LoginSteps.find(content, v -> v instanceof AutoLoginView && v.getVisibility() == View.VISIBLE);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<Dialog> vipDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof XiPuVipDialog && d.isShowing())
                .collect(Collectors.toList());
    }
}
