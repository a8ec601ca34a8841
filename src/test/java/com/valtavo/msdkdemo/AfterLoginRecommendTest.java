package com.valtavo.msdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.valtavo.msdk.custom.dialog.XiPuGameRecommendBigDialog;
import com.valtavo.msdk.custom.dialog.XiPuGameRecommendSmallDialog;
import com.valtavo.msdk.manager.thread.XiPuThreadManager;
import com.valtavo.msdk.manager.thread.recommend.l.GameRecommendMImpl;
import com.valtavo.msdk.model.GameRecommendModel;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The recommendation thread a login starts asks the backend every recommend_interval seconds;
 * its answer opens the big dialog (pop_type 1: the explosion, then the game's picture) or the
 * small one at the screen's edge (pop_type 2: name, text, 立即下载). Either one opens the game's
 * link and closes with its close button.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginRecommendTest {

    private static final String LINK = "https://api.game-sdk.example/page/recommend";

    @Test
    public void bigThenSmallRecommendation() {
        MainActivity demo = LoginSteps.start(1, LoginSteps.NO_AFTER_LOGIN_DIALOGS
                + "&vip=0&game_view=0&marquee=0&recommend_type=1&recommend_interval=1");
        View screen = demo.getWindow().getDecorView();

        // Big: the explosion plays when the dialog gets the focus, then the picture and the close
        // button show; the picture opens the link.
        LoginSteps.oneKeyLogin(demo);
        Dialog big = showing(XiPuGameRecommendBigDialog.class);
        big.onWindowFocusChanged(true);
        View bigRoot = big.getWindow().getDecorView();
        assertTrue(DemoHost.waitFor(() -> !LoginSteps.find(bigRoot, v -> v.hasOnClickListeners()
                && v.getVisibility() == View.VISIBLE && v instanceof android.widget.ImageView).isEmpty(), 5000));
        shadowOf(demo).clearNextStartedActivities();
        LoginSteps.find(bigRoot, v -> v.hasOnClickListeners() && !(v instanceof android.widget.ImageView)).get(0).performClick();
        assertEquals(LINK, String.valueOf(shadowOf(demo).getNextStartedActivity().getData()));
        LoginSteps.tapImage(bigRoot, "xp_icon_game_recomment_close");
        assertFalse(big.isShowing());

        // Small, for the next player: the backend's name and text, 立即下载 opens the link.
        DemoHost.click(screen, "登出");
        LoginSteps.toast("changeAccount()");
        DemoHost.admin("settings?recommend_type=2");
        DemoHost.click(screen, "登录");
        LoginSteps.tapTrim(LoginSteps.dialog("进入游戏"), "其他登录方式");
        View phone = LoginSteps.dialog("手机号登录");
        LoginSteps.type(phone, "请输入手机号", "13800006666");
        LoginSteps.sendCode(phone);
        LoginSteps.toast("验证码已发送");
        LoginSteps.type(phone, "请输入验证码", LoginSteps.verifyCode("13800006666"));
        LoginSteps.tapTrim(phone, "我已阅读并同意");
        LoginSteps.tapTrim(phone, "登录/注册");
        Dialog small = showing(XiPuGameRecommendSmallDialog.class);
        View smallRoot = small.getWindow().getDecorView();
        assertNotNull(DemoHost.findText(smallRoot, "新游推荐"));
        assertNotNull(DemoHost.findText(smallRoot, "新游推荐：来试试我们的新游戏吧"));
        shadowOf(demo).clearNextStartedActivities();
        LoginSteps.tapTrim(smallRoot, "立即下载");
        assertEquals(LINK, String.valueOf(shadowOf(demo).getNextStartedActivity().getData()));
        LoginSteps.tapImage(smallRoot, "xp_icon_game_recomment_close");
        assertFalse(small.isShowing());

        // The handler that opens these dialogs reads the stored model once it is told: the
        // thread stores each answer before it tells (checked on a thread of its own, with the
        // login's thread stopped).
        XiPuThreadManager.getInstance().stopGameRecommendThread();
        DemoHost.pass(500);
        GameRecommendModel[] told = new GameRecommendModel[2];
        ExecutorService pool = Executors.newSingleThreadExecutor();
        GameRecommendMImpl thread = new GameRecommendMImpl();
        thread.onRunGameRecommend(pool, model -> {
            thread.onGameRecommendStatus(false);
            told[1] = ParamUtil.getGameRecommendModel();
            told[0] = model;
        });
        assertTrue(DemoHost.waitFor(() -> told[0] != null, 5000));
        assertSame(told[0], told[1]);
        pool.shutdownNow();
    }

    private static Dialog showing(Class<? extends Dialog> type) {
        assertTrue(type.getSimpleName(), DemoHost.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> type.isInstance(d) && d.isShowing()), 10000));
        return ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d.isShowing()).findFirst().get();
    }
}
