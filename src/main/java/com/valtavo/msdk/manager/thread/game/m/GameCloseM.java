package com.valtavo.msdk.manager.thread.game.m;

import com.valtavo.msdk.manager.thread.game.p.GameCloseP;

import java.util.concurrent.ExecutorService;

/**
 * 关闭游戏悬浮按钮（小游戏任务倒计时）线程 接口层
 */
public interface GameCloseM {

    /**
     * false 结束倒计时循环
     */
    void onGameCheckCloseStatus(boolean isRun);

    /**
     * 在线程池中倒计时，每秒回调剩余时间，结束时回调关闭
     */
    void onGameCheckCloseConfig(ExecutorService executorService, GameCloseP gameCloseP);
}
