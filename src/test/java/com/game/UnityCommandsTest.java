package com.game;

import static com.game.UnityHostExample.reply;
import static com.game.UnityHostExample.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.game.UnityHostExample.UnityActivity;
import com.game.channelsdk.GameApplication;
import com.unity3d.player.UnityPlayer;
import com.valtavo.msdkdemo.DemoHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.Permission;
import java.util.List;

/** The commands a Unity game sends before or without a login, each answered through UnityPlayer.UnitySendMessage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class UnityCommandsTest {

    /** The game started cleanly (GameApplication read assets/SDK.json) and getplatform answers from the game's strings. */
    @Test
    public void getplatformAnswersWithTheGamesPlatform() throws Exception {
        for (String[] m : UnityPlayer.getSentMessages()) {
            assertTrue("start-up error: " + m[2], !"NativeLogError".equals(m[1]));
        }
        UnityHostExample.startGame();
        send("{\"type\":\"getplatform\",\"id\":3}");
        JSONObject r = reply("getplatform");
        assertEquals(3, r.getInt("id"));
        assertEquals("xipu", r.getString("sdk"));
        assertEquals("android", r.getString("platform"));
        assertEquals("com.longyou.cwqmx2", r.getString("source"));
        assertEquals("xipu", r.getString("SDKCahnnelName"));
        assertEquals("", r.getString("IDFA"));
    }

    @Test
    public void getquitmodeAnswersOne() throws Exception {
        UnityHostExample.startGame();
        send("{\"type\":\"getquitmode\"}");
        assertEquals(1, reply("getquitmode").getInt("quitMode"));
    }

    /** The share sheet reports completion: the request comes back with res 0. */
    @Test
    public void shareAnswersWhenTheShareCompletes() throws Exception {
        UnityHostExample.startGame();
        send("{\"type\":\"share\",\"title\":\"Come play\",\"imagePath\":\"/sdcard/shot.jpg\"}");
        JSONObject r = reply("share");
        assertEquals("0", r.getString("res"));
        assertEquals("Come play", r.getString("title"));
    }

    /** A command without a type is logged to the game as an error and not answered. */
    @Test
    public void commandWithoutTypeIsLoggedAsError() {
        UnityHostExample.startGame();
        send("{\"title\":\"no type\"}");
        List<String[]> sent = UnityPlayer.getSentMessages();
        assertEquals(1, sent.size());
        assertEquals("NativeLogError", sent.get(0)[1]);
        assertEquals("The type is empty!\t{\"title\":\"no type\"}", sent.get(0)[2]);
    }

    /** quitapp shows the SDK's exit dialog; confirming finishes the game's activity and ends the process. */
    @Test
    public void quitappExitsAfterTheExitDialog() {
        UnityActivity game = UnityHostExample.startGame();
        send("{\"type\":\"quitapp\"}");
        SecurityManager before = System.getSecurityManager();
        int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            DemoHost.tap(UnityHostExample.dialog("确定要退出游戏吗？"), "确定");
            fail("confirming did not exit");
        } catch (SecurityException expected) {
            assertEquals(0, exitStatus[0]);
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(game.isFinishing());
    }
}
