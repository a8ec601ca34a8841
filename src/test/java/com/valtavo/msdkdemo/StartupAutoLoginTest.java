package com.valtavo.msdkdemo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * With the app config's autoBackgroundLogin on (the flag the SDK reads from
 * assets/xp_app_config.json, set here on the loaded model; the shipped asset keeps it off), the
 * SDK's start-up logs a new player in by itself with a guest account, and the demo hears of it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupAutoLoginTest {

    @Test
    public void startUpLogsInAGuestInTheBackground() {
        DemoHost.resetBackend(LoginSteps.NO_AFTER_LOGIN_DIALOGS);
        DemoHost.mountStorage();
        assertFalse(ParamUtil.getXpAppConfigModel().isAutoBackgroundLogin());
        ParamUtil.getXpAppConfigModel().setAutoBackgroundLogin(true);
        MainActivity demo = DemoHost.startDemo().get();
        DemoHost.agreePrivacy(demo);

        assertTrue("logged in", DemoHost.waitFor(() -> ParamUtil.getUserModel() != null, 20000));
        String username = ParamUtil.getUserModel().getUsername();
        LoginSteps.loggedIn(demo, username);
        assertTrue(username.equals(SPUtil.getLastAccount().getUsername()));
    }
}
