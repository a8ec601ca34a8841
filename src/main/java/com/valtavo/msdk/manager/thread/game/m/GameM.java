package com.valtavo.msdk.manager.thread.game.m;

import com.valtavo.msdk.manager.thread.game.p.GameP;

import java.util.concurrent.ExecutorService;

/**
 * 显示游戏悬浮按钮线程 接口层
 */
public interface GameM {

    /**
     * false 结束检查循环
     */
    void onGameCheckConfigStatus(boolean isRun);

    /**
     * 在线程池中按 game_outer_config 周期检查并显示/隐藏游戏按钮
     */
    void onGameCheckConfig(ExecutorService executorService, GameP gameP);
}
