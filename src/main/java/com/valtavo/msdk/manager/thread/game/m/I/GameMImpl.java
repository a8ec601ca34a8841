/*
 * Polls once per second on an executor thread and drives the GameP view callbacks from the time
 * elapsed since the check started. Once a configured interval has passed, it shows the game view
 * for a configured duration and hides it afterwards. The instance flag is true by default, and it
 * keeps the loop running until onGameCheckConfigStatus(false) is called.
 */
package com.valtavo.msdk.manager.thread.game.m.I;

import android.text.TextUtils;

import com.valtavo.msdk.manager.thread.game.m.GameM;
import com.valtavo.msdk.manager.thread.game.p.GameP;
import com.valtavo.msdk.model.GameConfigModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.concurrent.ExecutorService;

public class GameMImpl implements GameM{
    private static final String TAG = GameMImpl.class.getName();
    public volatile boolean mIsRunGameCheckConfig = true;

    @Override
    public void onGameCheckConfigStatus(boolean isRun) {
        mIsRunGameCheckConfig = isRun;
    }

    @Override
    public void onGameCheckConfig(ExecutorService executorService, final GameP gameP) {
        if(TextUtils.isEmpty(ParamUtil.getAccessToken())){
            SOLogUtil.e(TAG, "onGameCheckConfig no login");
            return;
        }
        if(ParamUtil.getConfigModel() == null || ParamUtil.getConfigModel().getGame_outer_config() == null){
            SOLogUtil.e(TAG, "onGameCheckConfig config is null");
            return;
        }
        // Start time in seconds, taken at the call. For example, interval 60 and duration 30 give
        // nothing while elapsed is 0–59, onShowGameView every second from 60 to 90, and
        // onHideGameView every second from 91 on.
        final long mLoginTime = (System.currentTimeMillis()/1000);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                while(mIsRunGameCheckConfig) {
                    try {
                        long mTime = (System.currentTimeMillis()/1000);
                        GameConfigModel mConfig = ParamUtil.getConfigModel() == null ? null : ParamUtil.getConfigModel().getGame_outer_config();
                        if (mConfig != null && (mTime - mLoginTime) >= mConfig.getInterval()) {
                            if ((mTime - mLoginTime - mConfig.getInterval()) > mConfig.getDuration()) {
                                gameP.onHideGameView();
                            } else {
                                gameP.onShowGameView();
                            }
                        }
                        Thread.sleep(1000);
                    }catch (Exception e){
                        // An interrupt of the sleep also lands here, so the loop keeps running
                        // while the flag stays true.
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
