/*
 * Shares one ad configuration across the process. getInstance creates the singleton lazily with
 * double-checked locking, and the model sits in a static field, so every caller sees the same
 * model.
 */
package com.valtavo.ttad.utils;

import com.valtavo.ttad.model.TTAdModel;

/**
 * @功能:广告配置工具
 */
public class TTAdUtils {

    private static TTAdUtils instance;

    /**
     * Null until TTADSDK.init stores it.
     */
    private static TTAdModel mTTAdModel;

    public static TTAdUtils getInstance() {
        if (instance == null) {
            synchronized (TTAdUtils.class) {
                if (instance == null) {
                    instance = new TTAdUtils();
                }
            }
        }
        return instance;
    }

    public TTAdModel getTTAdModel() {
        return mTTAdModel;
    }

    public void setTTAdModel(TTAdModel ttAdModel) {
        mTTAdModel = ttAdModel;
    }
}
