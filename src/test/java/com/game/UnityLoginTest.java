/*
 * Logs in after setting an app secret on the backend and recomputes the reply's channelToken here
 * as the MD5 of the openid, the timestamp and that secret.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.channelsdk.GameApplication;
import com.valtavo.msdkdemo.DemoHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class UnityLoginTest {

    /**
     * A login in the SDK's dialogs answers the login request with the channel's user id, timestamp
     * and a token that the game's server can check with the app secret.
     */
    @Test
    public void loginAnswersWithAVerifiableChannelToken() throws Exception {
        UnityHostExample.startGame();
        // Set before login so that the token in the reply can be checked against a known secret.
        DemoHost.admin("settings?app_secret.xpdemo1001=game-server-secret");
        JSONObject r = UnityHostExample.login();

        assertEquals("0", r.getString("res"));
        assertEquals("", r.getString("token"));
        String openid = r.getString("channelUserID");
        assertTrue(DemoHost.admin("account?openid=" + openid).contains("\"errcode\":0"));
        long timestamp = Long.parseLong(r.getString("channelTimestamp"));
        // The timestamp is in seconds and may differ from the test's clock by less than 300.
        assertTrue(Math.abs(timestamp - System.currentTimeMillis() / 1000) < 300);
        // For openid 42 and timestamp 100 this is
        // "openid=42&times=100|||appsecret=game-server-secret".
        String signed = "openid=" + openid + "&times=" + timestamp + "|||appsecret=game-server-secret";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"));
        // %032x writes the positive BigInteger as 32 lowercase hex digits, keeping the digest's
        // leading zeros.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), r.getString("channelToken"));
    }
}
