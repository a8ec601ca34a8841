package com.valtavo.common.md.callback;

/**
 * Des:选择聚合 SDK 的结果回调
 */
public interface XiPuChooseSDKCallback {

    /**
     * 选择结果
     *
     * @param isMD true 使用聚合 SDK
     */
    void onMDMDSdk(boolean isMD);

    /**
     * 需要重启应用
     */
    void onRestartApp();
}
