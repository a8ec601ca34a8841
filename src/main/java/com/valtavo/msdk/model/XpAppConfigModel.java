/*
 * Serializable bag of app settings: the login display choices, background login, heartbeat,
 * TapTap, TapVerified and JPush switches, a Tap client id, an SDK_UI number and an isMdTap flag.
 * It has no logic beyond getters, setters and toString. On a new instance SDK_UI is 1, every
 * boolean is false and tapClientId is null.
 */
package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * App配置模型
 */
public class XpAppConfigModel implements Serializable {
    /**
     * Defaults to 1 only when built with new; deserialization restores whatever value was stored.
     */
    private int SDK_UI = 1;

    /**
     * 是否要仅显示电话登录
     */
    private boolean onlyShowPhoneLogin;
    /**
     * 是否要仅显示账号登录
     */
    private boolean onlyShowAccountLogin;

    /**
     * 自动后台登录
     */
    private boolean autoBackgroundLogin;

    /**
     * 关闭心跳
     */
    private boolean closeHeartbeat;

    /**
     * 是否启用TapTap
     */
    private boolean isUseTapTap;

    /**
     * 是否启用TapVerified
     */
    private boolean useTapVerified;
    /**
     * Null until setTapClientId is called, and toString then prints it as 'null'.
     */
    private String tapClientId;
    private boolean isUseJPush;

    private boolean isMdTap;

    public int getSDK_UI() {
        return SDK_UI;
    }

    public void setSDK_UI(int SDK_UI) {
        this.SDK_UI = SDK_UI;
    }

    public boolean isOnlyShowPhoneLogin() {
        return onlyShowPhoneLogin;
    }

    public void setOnlyShowPhoneLogin(boolean onlyShowPhoneLogin) {
        this.onlyShowPhoneLogin = onlyShowPhoneLogin;
    }

    public boolean isOnlyShowAccountLogin() {
        return onlyShowAccountLogin;
    }

    public void setOnlyShowAccountLogin(boolean onlyShowAccountLogin) {
        this.onlyShowAccountLogin = onlyShowAccountLogin;
    }

    public void setCloseHeartbeat(boolean closeHeartbeat) {
        this.closeHeartbeat = closeHeartbeat;
    }

    public boolean isCloseHeartbeat() {
        return closeHeartbeat;
    }

    public boolean isAutoBackgroundLogin() {
        return autoBackgroundLogin;
    }

    public void setAutoBackgroundLogin(boolean autoBackgroundLogin) {
        this.autoBackgroundLogin = autoBackgroundLogin;
    }


    public boolean isUseTapTap() {
        return isUseTapTap;
    }

    /**
     * The setter parameter is useTapTap but it writes the isUseTapTap field, which isUseTapTap()
     * returns.
     */
    public void setUseTapTap(boolean useTapTap) {
        isUseTapTap = useTapTap;
    }

    public boolean isUseJPush() {
        return isUseJPush;
    }

    /**
     * Writes the isUseJPush field read by isUseJPush().
     */
    public void setUseJPush(boolean useJPush) {
        isUseJPush = useJPush;
    }

    public boolean isUseTapVerified() {
        return useTapVerified;
    }

    public void setUseTapVerified(boolean useTapVerified) {
        this.useTapVerified = useTapVerified;
    }

    public String getTapClientId() {
        return tapClientId;
    }

    public void setTapClientId(String tapClientId) {
        this.tapClientId = tapClientId;
    }

    public boolean isMdTap() {
        return isMdTap;
    }

    /**
     * Writes isMdTap; the getter has the same name as the field.
     */
    public void setMdTap(boolean mdTap) {
        isMdTap = mdTap;
    }

    @Override
    public String toString() {
        // Lists all ten fields, so a new field only appears here if it is added by hand.
        return "XpAppConfigModel{" +
                "SDK_UI=" + SDK_UI +
                ", onlyShowPhoneLogin=" + onlyShowPhoneLogin +
                ", onlyShowAccountLogin=" + onlyShowAccountLogin +
                ", autoBackgroundLogin=" + autoBackgroundLogin +
                ", closeHeartbeat=" + closeHeartbeat +
                ", isUseTapTap=" + isUseTapTap +
                ", useTapVerified=" + useTapVerified +
                ", tapClientId='" + tapClientId + '\'' +
                ", isUseJPush=" + isUseJPush +
                ", isMdTap=" + isMdTap +
                '}';
    }
}
