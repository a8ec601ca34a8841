/*
 * Heartbeat thread contract: onRunSDKHeartBeat runs on the given executor and reports results to
 * XiPuSDKHBP, and onSDKHeartBeatStatus(false) stops its loop.
 */
package com.valtavo.msdk.manager.thread.heartbeat.m;

import com.valtavo.msdk.manager.thread.heartbeat.p.XiPuSDKHBP;

import java.util.concurrent.ExecutorService;

/**
 * 类说明：心跳线程 接口层
 */
public interface XiPuSDKHBM {

    /**
     * false 结束心跳循环
     */
    void onSDKHeartBeatStatus(boolean isRun);

    void onRunSDKHeartBeat(ExecutorService executorService, XiPuSDKHBP heartBeatP);
}
