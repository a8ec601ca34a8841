package com.valtavo.msdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.model.RoleModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The demo's 角色创建/登录/升级 with the Toutiao media on: the role goes through the request queue
 * to the backend and then to the media's events; a role already created, a level already reported,
 * a role missing its name and a role before the login are not sent again or at all.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleJobsTest {

    @Test
    public void roleReportsReachTheBackendAndTheMedia() throws Exception {
        DemoHost.installMarkedApk("use_jrtt");
        MainActivity demo = LoginSteps.start(1, LoginSteps.NO_AFTER_LOGIN_DIALOGS + "&recommend=0");
        View screen = demo.getWindow().getDecorView();
        // before a login the SDK takes no role, and does not count it as created
        DemoHost.click(screen, "角色创建/登录/升级");
        String account = LoginSteps.oneKeyLogin(demo);
        assertEquals(0, paths("role").size());

        DemoHost.click(screen, "角色创建/登录/升级");
        assertTrue(DemoHost.waitFor(() -> paths("role").size() == 3, 15000));
        assertEquals("[/v1/user/create_role, /v1/user/role_login, /v1/user/role_upgrade]", paths("role").toString());
        JSONObject role = new JSONObject(DemoHost.admin("account?username=" + account)).getJSONObject("data")
                .getJSONArray("roles").getJSONObject(0);
        assertEquals("Demo", role.getString("role_name"));
        assertEquals("3", role.getString("role_level"));
        assertTrue(DemoHost.waitFor(() -> StartupJobsTest.logged("AppLog", "event update_level level=3"), 5000));
        assertTrue(StartupJobsTest.logged("AppLog", "event create_gamerole role=Demo"));
        assertTrue(StartupJobsTest.logged("AppLog", "event login method=Demo success=true"));

        // Again: the role exists and its level was reported, so only the role login goes; a new
        // level goes; a role without a name is refused before the queue.
        DemoHost.click(screen, "角色创建/登录/升级");
        RoleModel nameless = new RoleModel.Builder().setServerid("-1").setServername("Demo服").setRoleid("4")
                .setRolelevel("1").build();
        XiPuSDK.getInstance().createRole(demo, nameless);
        XiPuSDK.getInstance().upgradeRole(demo, new RoleModel.Builder().setServerid("-1").setServername("Demo服")
                .setRoleid("3").setRolename("Demo").setRolelevel("4").setViplevel("10").setRemainder("111").build());
        assertTrue(DemoHost.waitFor(() -> paths("role").size() == 5, 15000));
        assertEquals("[/v1/user/create_role, /v1/user/role_login, /v1/user/role_upgrade, /v1/user/role_login, /v1/user/role_upgrade]",
                paths("role").toString());
        assertTrue(DemoHost.waitFor(() -> StartupJobsTest.logged("AppLog", "event update_level level=4"), 5000));
    }

    /** The paths of the backend's requests whose path contains this, in the order they came. */
    static List<String> paths(String part) throws Exception {
        JSONArray list = new JSONObject(DemoHost.admin("requests?path=" + part)).getJSONArray("data");
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            paths.add(list.getJSONObject(i).getString("path"));
        }
        return paths;
    }
}
