/*
 * Process-wide singleton entry point; all of its behaviour comes from BXiPuSDK.
 */
package com.valtavo.msdk;

/**
 * XiPuSDK 对外入口
 * 首次 getInstance() 须在主线程调用：SDK 的 Handler 绑定创建线程的 Looper
 */
public class XiPuSDK extends BXiPuSDK {

    private static volatile XiPuSDK mInstance;

    private XiPuSDK() {
    }

    public static XiPuSDK getInstance() {
        // Double-checked locking: the volatile field lets other threads see only a fully built
        // instance, and the lock keeps construction to one.
        if (mInstance == null) {
            synchronized (XiPuSDK.class) {
                if (mInstance == null) {
                    mInstance = new XiPuSDK();
                }
            }
        }
        return mInstance;
    }
}
