package com.valtavo.msdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.model.RoleModel;
import com.valtavo.msdk.ui.BrowserActivity;
import com.valtavo.msdk.util.ParamUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's pay(activity, role, amount in fen, callback), the form the Unity bridge uses, with the
 * GDT media on: a role without its level is refused before any order; a paid order is queried when
 * the player closes the pay page with Back, and reaches paySuccess and the media.
 */
@RunWith(RobolectricTestRunner.class)
public class PayBrowserCloseTest {

    @Test
    public void closingThePayPageQueriesTheOrder() throws Exception {
        DemoHost.installMarkedApk("use_gdt");
        MainActivity demo = LoginSteps.start(1, LoginSteps.NO_AFTER_LOGIN_DIALOGS + "&recommend=0&vip=0");
        LoginSteps.oneKeyLogin(demo);
        // the new player's register went to the media and the report host
        assertTrue(PaySteps.logged("GDTAction", "action REGISTER"));
        assertTrue(DemoHost.waitFor(() -> DemoHost.admin("requests?path=gdt_register_log")
                .contains("\"open_id\":\"" + ParamUtil.getUserModel().getOpenid() + "\""), 5000));
        RoleModel.Builder role = new RoleModel.Builder().setServerid("2").setServername("S2").setRoleid("7")
                .setRolename("Hero").setViplevel("0").setRemainder("0");

        XiPuSDK.getInstance().pay(demo, role.build(), 600, "cp-1001");
        LoginSteps.toast("pay() RoleEntity parameter is not complete");
        XiPuSDK.getInstance().pay(demo, role.setRolelevel("5").build(), 600, "cp-1001");
        BrowserActivity page = PaySteps.payPage(demo);
        JSONObject order = PaySteps.order(page);
        assertEquals(600, order.getInt("amount"));
        assertEquals("cp-1001", order.getJSONObject("params").getString("callback"));
        assertEquals(1, new JSONObject(DemoHost.admin("orders")).getJSONArray("data").length());

        DemoHost.admin("mark_paid?out_trade_no=" + order.getString("out_trade_no"));
        page.onBackPressed();
        assertTrue(page.isFinishing());
        LoginSteps.toast("paySuccess()");
        assertTrue(PaySteps.logged("GDTAction", "action PURCHASE {\"value\":600}"));
    }
}
