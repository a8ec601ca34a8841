package com.valtavo.msdk.custom.game.callback;

/**
 * 弹窗内资料卡的回调接口
 */
public interface RuleViewCallback {
    /**
     * 关闭事件
     */
    void onCancel();
}
