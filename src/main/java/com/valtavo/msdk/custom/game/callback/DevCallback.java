package com.valtavo.msdk.custom.game.callback;

/**
 * 开发者回调接口
 */
public interface DevCallback {
    /**
     * 关闭事件
     */
    void onClose();
}
