package com.valtavo.msdk.custom.game.callback;

/**
 * 游戏内Title回调接口
 */
public interface TitleCallback {
    /**
     * 取消事件
     */
    void onCancel();
}
