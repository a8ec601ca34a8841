package com.valtavo.msdkdemo;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.valtavo.msdk.custom.view.MenuGameView;
import com.valtavo.msdk.ui.BrowserActivity;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The mini-game icon (game_outer_config): the game-view thread a login starts shows it
 * `interval` seconds after the login for `duration` seconds. A tap opens the game page in the
 * browser with a countdown of `duration` seconds; when time is up the mini-game dialog asks to
 * close it.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginMiniGameTest {

    @Test
    public void iconOpensTheGameUntilTimeIsUp() {
        MainActivity demo = LoginSteps.start(1, LoginSteps.NO_AFTER_LOGIN_DIALOGS
                + "&vip=0&recommend=0&marquee=0&game_interval=1&game_duration=4");
        View screen = demo.getWindow().getDecorView();
        View content = demo.findViewById(android.R.id.content);

        // Not tapped: the icon comes and goes by itself.
        LoginSteps.oneKeyRegister(demo);
        assertTrue(DemoHost.waitFor(() -> icon(content) != null, 8000));
        assertTrue(DemoHost.waitFor(() -> icon(content) == null, 8000));

        // The next login shows it again; a tap opens the game page with the countdown.
        DemoHost.click(screen, "登出");
        LoginSteps.toast("changeAccount()");
        DemoHost.click(screen, "登录");
        DemoHost.tap(LoginSteps.dialog("进入游戏"), "进入游戏");
        assertTrue(DemoHost.waitFor(() -> icon(content) != null, 8000));
        tap(icon(content));
        Activity game = DemoHost.startNext(demo);
        assertTrue(game instanceof BrowserActivity);
        View page = game.getWindow().getDecorView();
        String url = shadowOf((WebView) LoginSteps.find(page, v -> v instanceof WebView).get(0)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://api.game-sdk.example/page/minigame?")
                && url.contains("accesstoken=" + ParamUtil.getAccessToken()));
        assertTrue(DemoHost.waitFor(() -> DemoHost.findText(page, "剩余时间3秒") != null, 5000));
        assertNull(icon(content));

        // Time is up: the dialog asks; 确定 closes the game page.
        View ask = LoginSteps.dialog("小游戏时间到了，是否关闭小游戏？");
        LoginSteps.tapTrim(ask, "确定");
        assertTrue(game.isFinishing());
        assertNull(icon(content));
    }

    private static View icon(View content) {
        List<View> found = LoginSteps.find(content, v -> v instanceof MenuGameView);
        return found.isEmpty() ? null : found.get(0);
    }

    /** A finger down and up on the same spot. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        LoginSteps.idle();
    }
}
