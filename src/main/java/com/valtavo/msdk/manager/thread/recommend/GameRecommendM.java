/*
 * Contract for a game-recommendation poller: a run switch, and a call that starts polling on an
 * executor.
 */
package com.valtavo.msdk.manager.thread.recommend;

import com.valtavo.msdk.manager.thread.recommend.p.GameRecommendP;

import java.util.concurrent.ExecutorService;

public interface GameRecommendM {

    void onGameRecommendStatus(boolean GAME_RECOMMEND);

    void onRunGameRecommend(ExecutorService executorService, GameRecommendP gameRecommendP);
}
