/*
 * Callbacks that show or hide the floating game button.
 */
package com.valtavo.msdk.manager.thread.game.p;

/**
 * 显示游戏悬浮按钮 回调层
 */
public interface GameP {

    void onShowGameView();

    void onHideGameView();
}
