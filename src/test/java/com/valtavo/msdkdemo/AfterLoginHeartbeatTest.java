package com.valtavo.msdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The heartbeat that a login starts: it reports every status_interval seconds, and when the
 * backend's anti-addiction answer says the player's time is up, the heartbeat dialog shows its
 * text and its 确定 ends in the game's exit() (the demo exits the process there).
 */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginHeartbeatTest {

    @Test
    public void timeUpShowsTheDialogAndItsConfirmExitsTheGame() {
        // A player without real-name identity whose daily time (0 minutes) is used up.
        MainActivity demo = LoginSteps.start(1, LoginSteps.NO_AFTER_LOGIN_DIALOGS
                + "&vip=0&recommend=0&game_view=0&marquee=0&guest_minutes=0&status_interval=1");
        LoginSteps.oneKeyLogin(demo);
        assertTrue(DemoHost.waitFor(() -> beats() >= 2, 5000));

        View dialog = LoginSteps.dialog("您尚未完成实名认证，今日游戏时长（0 分钟）已用完，请完成实名认证后继续。");
        assertEquals(0, StartupSkinsTest.exitStatusOfTap(dialog, "确定"));
    }

    private static int beats() {
        return DemoHost.admin("requests?path=user/heartbeat").split("\"path\":\"/v1/user/heartbeat\"", -1).length - 1;
    }
}
