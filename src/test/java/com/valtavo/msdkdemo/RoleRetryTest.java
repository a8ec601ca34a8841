package com.valtavo.msdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The request queue's retry with the Kuaishou media on: a role report the backend cannot take
 * (HTTP 503) stays queued, reaches no media, and is sent again after its 15 s back-off; then the
 * media hears of it.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleRetryTest {

    @Test
    public void aFailedRoleReportIsRetriedAfterItsBackOff() throws Exception {
        DemoHost.installMarkedApk("use_kuaishou");
        MainActivity demo = LoginSteps.start(1, LoginSteps.NO_AFTER_LOGIN_DIALOGS + "&recommend=0");
        View screen = demo.getWindow().getDecorView();
        String account = LoginSteps.oneKeyLogin(demo);
        assertTrue(StartupJobsTest.logged("TurboAgent", "register "));

        DemoHost.admin("settings?fail=user/create_role");
        long clicked = System.currentTimeMillis();
        DemoHost.click(screen, "角色创建/登录/升级");
        assertTrue(DemoHost.waitFor(() -> RoleJobsTest.paths("create_role").size() == 1, 10000));
        DemoHost.pass(1000);
        assertEquals(1, RoleJobsTest.paths("create_role").size());
        assertFalse(StartupJobsTest.logged("TurboAgent", "game_create_role role=Demo"));

        DemoHost.admin("settings?fail=");
        assertTrue(DemoHost.waitFor(() -> RoleJobsTest.paths("create_role").size() == 2, 25000));
        assertTrue(System.currentTimeMillis() - clicked >= 15000);
        assertTrue(DemoHost.waitFor(() -> StartupJobsTest.logged("TurboAgent", "game_create_role role=Demo")
                && StartupJobsTest.logged("TurboAgent", "game_upgrade_role level=3"), 10000));
        assertTrue(DemoHost.admin("account?username=" + account)
                .contains("\"role_name\":\"Demo\""));
    }
}
