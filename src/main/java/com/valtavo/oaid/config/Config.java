package com.valtavo.oaid.config;

/**
 * SDK_CODE is a compile-time constant, inlined into any class that reads it.
 */
public class Config {
    /**
     * 当前 SDK 版本号
     */
    public static final String SDK_CODE = "1.0.25";
}
