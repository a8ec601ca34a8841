package com.valtavo.msdk.manager.thread.heartbeat.p;

/**
 * 类说明：心跳线程 回调层
 */
public interface XiPuSDKHBP {

    /**
     * @param msg SOJsonMapper.fromJson 的结果 {msg, data, errcode}
     */
    void onSDKHeartBeat(String[] msg);
}
