package com.valtavo.msdk.manager.thread.fgsw.callback;

import java.util.concurrent.ExecutorService;

/**
 * 类说明：子线程获取游戏信息
 */

public interface FGSWM {
    /**
     * 是否运行FGSWM线程
     * @param isRun
     */
    void onRunThreadStatus(boolean isRun);

    /**
     * 启动获取游戏信息
     */
    void onFGSWGameInfo(ExecutorService executorService);
}
