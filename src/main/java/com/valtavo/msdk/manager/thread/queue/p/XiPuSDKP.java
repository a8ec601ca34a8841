package com.valtavo.msdk.manager.thread.queue.p;

import com.valtavo.msdk.model.RequestModel;

/**
 * SDK请求队列 回调层
 */
public interface XiPuSDKP {

    /**
     * 激活结果，msg 为 SOJsonMapper.fromJson 的结果 {msg, data, errcode}
     */
    void onSDKActivate(String[] msg);

    /**
     * 查询实名绑定状态结果
     */
    void onSDKUserBindID(String[] msg);

    /**
     * 请求成功后上报第三方（what 为 XiPuSDKM.SDK_REPORT_*）
     */
    void onSDKReportThird(String what, RequestModel model);
}
