/*
 * Settable holder for one ad request: ad slot ID, screen orientation and user ID, with no checks
 * on any value.
 */
package com.valtavo.ttad.model;

/**
 * @功能:单次广告请求参数
 */
public class AdConfig {

    /**
     * 广告位ID
     */
    private String ad_id;

    /**
     * 屏幕方向
     */
    private int orientation;

    /**
     * 用户ID
     */
    private String user_id;

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    /**
     * Returns 0 if setOrientation was never called.
     */
    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
