/*
 * Sends gameeventrecord commands through the Unity bridge after a fresh login and checks their
 * effects on the backend's account record and in the view tree, not in messages to the game. Each
 * role event is followed by polling the backend until its last_* field appears. The read-only
 * events and ShowBallMenu come afterward, with the ball checked before and after.
 */
package com.game;

import static com.game.UnityHostExample.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.game.UnityHostExample.UnityActivity;
import com.game.channelsdk.GameApplication;
import com.unity3d.player.UnityPlayer;
import com.valtavo.msdk.custom.view.MenuBallImageView;
import com.valtavo.msdkdemo.DemoHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class UnityGameEventTest {

    /**
     * The body after EventName; its two %d take roleLevel and vipLevel, so String.format(ROLE, 5,
     * 3) gives level 5 and VIP 3. The numeric serverID 2 and roleID 7 come back from the backend
     * as the strings "2" and "7".
     */
    private static final String ROLE = "\"String\":{\"serverName\":\"S2\",\"roleName\":\"Hero\",\"method\":\"mobile\",\"account\":\"a\"},"
            + "\"Int\":{\"serverID\":2,\"roleID\":7,\"roleLevel\":%d,\"vipLevel\":%d},\"Boolean\":{\"is_success\":true}";

    /**
     * CreateRole, EnterGame and LevelUp reach the backend as the player's role; ShowBallMenu shows
     * the SDK's ball; Register, Purchase, Login and GetOrder are only read. None answers the game.
     */
    @Test
    public void gameeventrecordReportsTheRoleAndShowsTheBall() throws Exception {
        UnityActivity game = UnityHostExample.startGame();
        // channelUserID from the login reply is the openid the backend keys the account on.
        String openid = UnityHostExample.login().getString("channelUserID");

        event("CreateRole", 1, 0);
        // Polls for up to 10 seconds, because the report reaches the backend later; the assert
        // fails if the field never shows.
        assertTrue(DemoHost.waitFor(() -> role(openid).has("last_create_role"), 10000));
        event("EnterGame", 1, 0);
        assertTrue(DemoHost.waitFor(() -> role(openid).has("last_role_login"), 10000));
        // The level 5 and VIP 3 sent here are what the asserts below expect, so the record shows
        // the latest event's values.
        event("LevelUp", 5, 3);
        assertTrue(DemoHost.waitFor(() -> role(openid).has("last_role_upgrade"), 10000));
        JSONObject role = role(openid);
        assertEquals("Hero", role.getString("role_name"));
        assertEquals("2", role.getString("server_id"));
        assertEquals("7", role.getString("role_id"));
        assertEquals("5", role.getString("role_level"));
        assertEquals("3", role.getString("vip_level"));

        // Sent only to check that none of them answers the game; event throws if one does.
        for (String readOnly : new String[]{"Register", "Purchase", "Login", "GetOrder"}) {
            event(readOnly, 5, 3);
        }
        // The ball must be absent first, or the check after ShowBallMenu would prove nothing.
        assertFalse(ball(game.findViewById(android.R.id.content)));
        event("ShowBallMenu", 5, 3);
        assertTrue(DemoHost.waitFor(() -> ball(game.findViewById(android.R.id.content)), 5000));
    }

    /**
     * send clears the sent messages first, so any message present afterward came from this event,
     * and the loop throws on the first one.
     */
    private static void event(String name, int level, int vip) {
        send("{\"type\":\"gameeventrecord\",\"EventName\":\"" + name + "\"," + String.format(ROLE, level, vip) + "}");
        for (String[] m : UnityPlayer.getSentMessages()) {
            throw new AssertionError(name + " sent " + m[1] + " " + m[2]);
        }
    }

    /**
     * Takes the first role, as startGame resets the backend and login makes a new player whose
     * only role is the one created here.
     */
    private static JSONObject role(String openid) throws Exception {
        return new JSONObject(DemoHost.admin("account?openid=" + openid)).getJSONObject("data").getJSONArray("roles").getJSONObject(0);
    }

    /**
     * Searches the tree depth-first; only the view's own visibility is checked, not its parents'.
     */
    private static boolean ball(View v) {
        if (v instanceof MenuBallImageView && v.getVisibility() == View.VISIBLE) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (ball(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
