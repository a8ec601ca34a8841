package com.game;

import static com.game.UnityHostExample.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.game.UnityHostExample.UnityActivity;
import com.game.channelsdk.GameApplication;
import com.valtavo.msdk.ui.BrowserActivity;
import com.valtavo.msdkdemo.DemoHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class UnityRechargeTest {

    /**
     * recharge orders the price in cents for the entered role and opens the pay page; the player
     * leaves it unpaid, and the request is answered with res 1. A price with cents is rounded to
     * the nearest cent.
     */
    @Test
    public void rechargeLeftUnpaidAnswersOne() throws Exception {
        UnityActivity game = UnityHostExample.startGame();
        UnityHostExample.login();
        send("{\"type\":\"gameeventrecord\",\"EventName\":\"EnterGame\",\"String\":{\"serverName\":\"S2\",\"roleName\":\"Hero\"},"
                + "\"Int\":{\"serverID\":2,\"roleID\":7,\"roleLevel\":3}}");
        send("{\"type\":\"recharge\",\"itemPrice\":6.5,\"CPOrderID\":\"cp-1001\",\"itemName\":\"gems\"}");
        assertTrue(DemoHost.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null, 10000));
        Activity pay = DemoHost.startNext(game);
        assertTrue(pay instanceof BrowserActivity);

        JSONObject order = new JSONObject(DemoHost.admin("orders")).getJSONArray("data").getJSONObject(0);
        assertEquals(650, order.getInt("amount"));
        assertEquals("cp-1001", order.getJSONObject("params").getString("callback"));
        assertEquals("7", order.getJSONObject("params").getString("role_id"));

        pay.onBackPressed();
        JSONObject r = UnityHostExample.reply("recharge");
        assertEquals("1", r.getString("res"));
        assertEquals("cp-1001", r.getString("CPOrderID"));

        // A price with cents is ordered in whole cents: 19.99 * 100 is 1998.99..., not 1998.
        send("{\"type\":\"recharge\",\"itemPrice\":19.99,\"CPOrderID\":\"cp-1002\",\"itemName\":\"gems\"}");
        assertTrue(DemoHost.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null, 10000));
        DemoHost.startNext(game).onBackPressed();
        assertEquals(1999, new JSONObject(DemoHost.admin("orders")).getJSONArray("data").getJSONObject(1).getInt("amount"));
    }
}
