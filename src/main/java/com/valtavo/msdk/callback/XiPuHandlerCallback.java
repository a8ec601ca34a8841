package com.valtavo.msdk.callback;

import com.valtavo.msdk.model.GameRecommendModel;

/**
 * Every method is abstract, so adding an event breaks every implementer. onCheckUpdate passes
 * infoEntity as a plain Object, so receivers must cast it.
 */
public interface XiPuHandlerCallback {
    /**
     * 检测更新
     *
     * @param url      更新包下载链接
     * @param infoEntity 对象
     */
    void onCheckUpdate(String url, Object infoEntity);

    /**
     * 检测配置多媒体 是否成功
     */
    void onCheckConfig(boolean isSuccess);

    /**
     * 显示防沉迷
     */
    void onShowAntiAddiction();

    /**
     * 退出防沉迷
     */
    void onExitAntiAddiction();

    /**
     * 自动后台登录
     */
    void onAutoBackgroundLogin();

    /**
     * 检测权限是否同意
     */
    void onCheckPolicy(boolean isAgree);

    /**
     * 登陆成功
     */
    void onLoginSuccess();

    /**
     * 选择聚合 SDK
     */
    void onChooseSdk();

    /**
     * SDK 初始化
     */
    void onSDKInit();

    /**
     * SDK 激活
     */
    void onSDKActivate(boolean firstRun);

    /**
     * 关闭默认切换账号按钮
     */
    void onHideAutoLogin();


    /**
     * 退出弹窗
     */
    void onSDKExit();

    /**
     * 游戏中心登陆
     */
    void onRunLogin();

    /**
     * 游戏中心推荐弹窗
     */
    void onGameRecommendShow(GameRecommendModel gameRecommendModel);
}
