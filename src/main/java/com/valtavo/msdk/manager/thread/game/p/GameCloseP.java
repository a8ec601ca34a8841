/*
 * Both callbacks are called on the countdown's executor thread.
 */
package com.valtavo.msdk.manager.thread.game.p;

/**
 * 小游戏任务倒计时 回调层
 */
public interface GameCloseP {

    /**
     * 剩余秒数
     */
    void onTimeUpdate(int time);

    void onCloseGameView();
}
