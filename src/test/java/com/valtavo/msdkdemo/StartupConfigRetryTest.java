package com.valtavo.msdkdemo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valtavo.msdk.util.ParamUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app config request fails during the SDK's start-up: the SDK asks again until the backend
 * answers, so that login (which waits for the config) can go on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupConfigRetryTest {

    @Test
    public void aFailedConfigRequestIsRetriedUntilTheConfigComes() {
        DemoHost.resetBackend("fail=app/config");
        DemoHost.mountStorage();
        MainActivity demo = DemoHost.startDemo().get();
        DemoHost.agreePrivacy(demo);
        assertTrue("config asked again", DemoHost.waitFor(() -> configRequests() >= 2, 15000));
        assertNull(ParamUtil.getConfigModel());

        DemoHost.admin("settings?fail=");
        assertTrue(DemoHost.waitFor(() -> ParamUtil.getConfigModel() != null, 10000));
        DemoHost.click(demo.getWindow().getDecorView(), "登录");
        assertNotNull("login dialog", LoginSteps.dialog("一键注册登录"));
    }

    private static int configRequests() {
        String body = DemoHost.admin("requests?path=/v1/app/config");
        return body.split("\"path\":\"/v1/app/config\"", -1).length - 1;
    }
}
