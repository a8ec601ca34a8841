package com.valtavo.msdk.callback;

/**
 * Des:标题栏关闭回调
 */
public interface XiPuTitleViewCallBack {

    /**
     * 点击关闭
     */
    void onCancel();
}
