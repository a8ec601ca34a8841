package com.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.game.channelsdk.APIManager;
import com.game.channelsdk.GameApplication;
import com.game.natives.helper.Helper;
import com.sdk.SDKHelper;
import com.unity3d.player.UnityPlayer;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdkdemo.DemoHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The Unity bridge as a Unity game loads it, with Robolectric as the device and the backend
 * stand-in as the server. The game's Application is GameApplication (it reads assets/SDK.json);
 * {@link UnityActivity} does the Unity activity's part; this class plays the game's scripts: it sends
 * commands through SDKHelper.ExecuteNativeFunction and prints what comes back through
 * UnityPlayer.UnitySendMessage. Run with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class UnityHostExample {

    /** The Unity activity's part: set up the bridge, forward the lifecycle, results and permissions. */
    public static class UnityActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
            Helper.GetInstance().Init(this);
            APIManager.GetInstance().InitSDK();
        }

        @Override
        protected void onStart() {
            super.onStart();
            APIManager.GetInstance().onStart();
        }

        @Override
        protected void onRestart() {
            super.onRestart();
            APIManager.GetInstance().onRestart();
        }

        @Override
        protected void onResume() {
            super.onResume();
            APIManager.GetInstance().onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            APIManager.GetInstance().onPause();
        }

        @Override
        protected void onStop() {
            super.onStop();
            APIManager.GetInstance().onStop();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            APIManager.GetInstance().onDestroy();
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            APIManager.GetInstance().onNewIntent(intent);
        }

        /** Helper's always-callback hands every result to the SDK, then Helper to the request's own callback. */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            Helper.GetInstance().onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            APIManager.GetInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** Starts the game and agrees to the SDK's privacy page; no dialog comes between a login and its answer. */
    public static UnityActivity startGame() {
        DemoHost.resetBackend("notice=0&identity=0&bindphone=0");
        DemoHost.mountStorage();
        UnityActivity game = Robolectric.buildActivity(UnityActivity.class).setup().get();
        DemoHost.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null, 15000);
        Activity privacy = DemoHost.startNext(game);
        if (privacy != null) {
            DemoHost.tap(privacy.getWindow().getDecorView(), "同意");
        }
        DemoHost.waitFor(() -> ParamUtil.getConfigModel() != null, 15000);
        return game;
    }

    /** Sends a command as the game's scripts do; the messages that come back are the new ones. */
    public static void send(String json) {
        UnityPlayer.clearSentMessages();
        SDKHelper.ExecuteNativeFunction(json);
        DemoHost.pass(200);
    }

    /** Waits for the game's NativeCallback of this command type, sent since the last command. */
    public static JSONObject reply(String type) {
        JSONObject[] found = new JSONObject[1];
        DemoHost.waitFor(() -> {
            for (String[] m : UnityPlayer.getSentMessages()) {
                if ("NativeCallback".equals(m[1]) && type.equals(new JSONObject(m[2]).optString("type"))) {
                    found[0] = new JSONObject(m[2]);
                }
            }
            return found[0] != null;
        }, 15000);
        if (found[0] == null) {
            throw new AssertionError("no answer to " + type);
        }
        return found[0];
    }

    /** Logs in as a new player does in the SDK's dialogs: one-key register, agree, register now. */
    public static JSONObject login() throws Exception {
        send("{\"type\":\"login\"}");
        DemoHost.tap(dialog("一键注册登录"), "一键注册登录");
        View register = dialog("立即注册");
        DemoHost.waitFor(() -> filled(register), 10000);
        DemoHost.tap(register, "我已阅读并同意 ");
        DemoHost.tap(register, "立即注册");
        return reply("login");
    }

    /** The newest showing dialog with this text; waits for it. */
    public static View dialog(String text) {
        View[] found = new View[1];
        DemoHost.waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                View root = shown.get(i).getWindow().getDecorView();
                found[0] = shown.get(i).isShowing() && DemoHost.findText(root, text) != null ? root : null;
            }
            return found[0] != null;
        }, 10000);
        if (found[0] == null) {
            throw new AssertionError("no dialog shows \"" + text + "\"");
        }
        return found[0];
    }

    private static boolean filled(View v) {
        if (v instanceof EditText) {
            return ((EditText) v).getText().length() > 0;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (filled(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Sends a command and prints what came back; a command answered later waits for its answer. */
    private static void run(String json, String answeredLater) {
        System.out.println("GAME  -> " + json);
        send(json);
        if (answeredLater != null) {
            reply(answeredLater);
        }
        for (String[] m : UnityPlayer.getSentMessages()) {
            System.out.println("UNITY <- " + m[1] + " " + m[2]);
        }
    }

    @Test
    public void play() throws Exception {
        UnityActivity game = startGame();
        run("{\"type\":\"getplatform\"}", null);
        run("{\"type\":\"getquitmode\"}", null);
        System.out.println("GAME  -> {\"type\":\"login\"}  (the player taps 一键注册登录, 我已阅读并同意, 立即注册)");
        JSONObject login = login();
        System.out.println("UNITY <- NativeCallback " + login);
        String role = "\"String\":{\"serverName\":\"S1\",\"roleName\":\"Hero\"},\"Int\":{\"serverID\":1,\"roleID\":7,\"roleLevel\":%d}";
        run("{\"type\":\"gameeventrecord\",\"EventName\":\"CreateRole\"," + String.format(role, 1) + "}", null);
        run("{\"type\":\"gameeventrecord\",\"EventName\":\"EnterGame\"," + String.format(role, 1) + "}", null);
        run("{\"type\":\"gameeventrecord\",\"EventName\":\"LevelUp\"," + String.format(role, 2) + "}", null);
        run("{\"type\":\"gameeventrecord\",\"EventName\":\"ShowBallMenu\"}", null);
        DemoHost.pass(1000);
        System.out.println("(the backend's record of the role: " + new JSONObject(DemoHost.admin("account?openid="
                + login.getString("channelUserID"))).getJSONObject("data").getJSONArray("roles") + ")");
        System.out.println("GAME  -> {\"type\":\"recharge\",\"itemPrice\":6.0,\"CPOrderID\":\"cp-1001\"}"
                + "  (the SDK's pay page opens; the player goes back without paying)");
        send("{\"type\":\"recharge\",\"itemPrice\":6.0,\"CPOrderID\":\"cp-1001\"}");
        DemoHost.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null, 10000);
        DemoHost.startNext(game).onBackPressed();
        System.out.println("UNITY <- NativeCallback " + reply("recharge"));
        run("{\"type\":\"share\",\"title\":\"Come play\",\"textContent\":\"I reached level 2\"}", "share");
        run("{\"type\":\"switchaccount\"}", null);
        run("{\"type\":\"logout\"}", null);
        run("{\"title\":\"a command without a type\"}", null);
        run("{\"type\":\"quitapp\"}", null);
        dialog("确定要退出游戏吗？");
        System.out.println("(quitapp: the SDK's exit dialog shows; its 确定 finishes the activity and ends the process)");
    }
}
