/*
 * Runs the mini-game countdown on a thread from the caller's executor. It reads the duration from
 * game_outer_config, using COUNTDOWN_TIME when there is none, then calls GameCloseP.onTimeUpdate
 * once a second with the seconds left and onCloseGameView when the count reaches zero. The
 * volatile flag mIsRunGameCheckClose is shared between the loop and onGameCheckCloseStatus, so
 * passing false from another thread ends the loop at its next check.
 */
package com.valtavo.msdk.manager.thread.game.m.I;

import com.valtavo.msdk.manager.thread.game.m.GameCloseM;
import com.valtavo.msdk.manager.thread.game.p.GameCloseP;
import com.valtavo.msdk.model.GameConfigModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.concurrent.ExecutorService;

/**
 * 小游戏任务倒计时：game_outer_config.duration 秒（未配置时 30 秒），每秒回调一次剩余时间，到 0 时回调关闭
 */
public class GameCloseMImpl implements GameCloseM {
    private static final String TAG = GameCloseMImpl.class.getName();

    /**
     * 未配置 duration 时的倒计时时长（秒）
     */
    public static final int COUNTDOWN_TIME = 30;

    /**
     * Starts true and the loop sets it to false when the count ends, so a later countdown only
     * runs if onGameCheckCloseStatus(true) is called first.
     */
    public volatile boolean mIsRunGameCheckClose = true;

    @Override
    public void onGameCheckCloseStatus(boolean isRun) {
        mIsRunGameCheckClose = isRun;
    }

    @Override
    public void onGameCheckCloseConfig(ExecutorService executorService, final GameCloseP gameCloseP) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                GameConfigModel config = ParamUtil.getConfigModel() == null ? null : ParamUtil.getConfigModel().getGame_outer_config();
                // A missing config or a duration of zero or less gives 30. A duration of 5 gives
                // updates 5, 4, 3, 2, 1 and then the close, about five seconds after the start.
                int time = config != null && config.getDuration() > 0 ? config.getDuration() : COUNTDOWN_TIME;
                while (mIsRunGameCheckClose) {
                    try {
                        if (time <= 0) {
                            mIsRunGameCheckClose = false;
                            gameCloseP.onCloseGameView();
                            break;
                        }
                        gameCloseP.onTimeUpdate(time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop without calling onCloseGameView and leaves
                        // the flag true.
                        SOLogUtil.d(TAG, "countdown interrupted");
                        break;
                    }
                    time--;
                }
            }
        });
    }
}
