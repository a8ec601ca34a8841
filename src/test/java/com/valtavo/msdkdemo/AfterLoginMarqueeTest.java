package com.valtavo.msdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The marquee banner a login starts with the backend's game_announce_config: its content shows
 * at the top of the game for `duration` seconds, `count` times, `interval` seconds apart; a
 * logout takes it away.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginMarqueeTest {

    private static final String TEXT = "欢迎来到游戏，祝您游戏愉快！";

    @Test
    public void marqueeShowsCountTimesAndLogoutEndsIt() {
        MainActivity demo = LoginSteps.start(1, LoginSteps.NO_AFTER_LOGIN_DIALOGS
                + "&vip=0&recommend=0&game_view=0&marquee_duration=1&marquee_interval=1");
        View screen = demo.getWindow().getDecorView();

        // The backend sends count 3: three showings of a second, then none.
        String account = LoginSteps.oneKeyRegister(demo);
        int[] shows = {0};
        boolean[] was = {false};
        DemoHost.waitFor(() -> {
            boolean now = DemoHost.findText(screen, TEXT) != null;
            if (now && !was[0]) {
                shows[0]++;
            }
            was[0] = now;
            return false;
        }, 8000);
        assertEquals(3, shows[0]);
        assertFalse(was[0]);
        LoginSteps.loggedIn(demo, account);

        // Shown for longer, it leaves with the logout and does not come back.
        DemoHost.admin("settings?marquee_duration=30");
        DemoHost.click(screen, "登出");
        LoginSteps.toast("changeAccount()");
        DemoHost.click(screen, "登录");
        DemoHost.tap(LoginSteps.dialog("进入游戏"), "进入游戏");
        assertTrue(DemoHost.waitFor(() -> DemoHost.findText(screen, TEXT) != null, 8000));
        DemoHost.click(screen, "登出");
        assertFalse(DemoHost.waitFor(() -> DemoHost.findText(screen, TEXT) != null, 2000));
    }
}
