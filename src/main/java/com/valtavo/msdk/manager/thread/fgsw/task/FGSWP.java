/*
 * Declares the single call that starts the game-info fetch task.
 */
package com.valtavo.msdk.manager.thread.fgsw.task;

/**
 * 类说明：子线程获取游戏信息
 */

public interface FGSWP {
    void onRunFGSWGameInfo();
}
