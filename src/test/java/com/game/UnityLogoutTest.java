/*
 * Checks that a switchaccount request stays unanswered until a logout, and that the logout clears
 * the SDK's user and answers with the earlier request's id.
 */
package com.game;

import static com.game.UnityHostExample.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.channelsdk.GameApplication;
import com.unity3d.player.UnityPlayer;
import com.valtavo.msdk.util.ParamUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class UnityLogoutTest {

    /** switchaccount waits; logout signs the player out of the SDK and answers the switchaccount request. */
    @Test
    public void logoutAnswersTheSwitchAccountRequest() throws Exception {
        UnityHostExample.startGame();
        UnityHostExample.login();
        send("{\"type\":\"switchaccount\",\"id\":5}");
        // send clears the messages and waits 200 ms, so an empty list means no answer came in that
        // time.
        assertTrue(UnityPlayer.getSentMessages().isEmpty());

        send("{\"type\":\"logout\",\"id\":6}");
        assertNull(ParamUtil.getUserModel());
        // Keeps the loop below from passing when no message was sent.
        assertTrue(UnityPlayer.getSentMessages().size() > 0);
        for (String[] m : UnityPlayer.getSentMessages()) {
            assertEquals("NativeCallback", m[1]);
            JSONObject r = new JSONObject(m[2]);
            assertEquals("switchaccount", r.getString("type"));
            // The answer carries 5, the switchaccount's id, not 6, the logout's.
            assertEquals(5, r.getInt("id"));
            assertEquals("0", r.getString("res"));
        }
    }
}
