/*
 * Holds the ad configuration (app id, screen orientation, rewarded-video slot ids and user id),
 * set through setters and read through getters. TTAdUtils keeps one instance of it in a static
 * field.
 */
package com.valtavo.ttad.model;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能:广告配置
 */
public class TTAdModel {

    /**
     * 广告应用ID
     */
    private String appId;

    /**
     * 屏幕方向
     */
    private int orientation;

    /**
     * 激励视频广告位ID列表
     */
    private List<String> rewarded;

    /**
     * 用户ID
     */
    private String userId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public List<String> getRewarded() {
        // Never null: with no ids the manager reports "未配置广告" instead of failing on size().
        return rewarded == null ? new ArrayList<String>() : rewarded;
    }

    /**
     * The caller's list is stored by reference, so later changes to it show through getRewarded.
     */
    public void setRewarded(List<String> rewarded) {
        this.rewarded = rewarded;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints the stored field itself, so an unset list shows as null here even though
        // getRewarded returns an empty list.
        return "TTAdModel{" +
                "appId='" + appId + '\'' +
                ", orientation=" + orientation +
                ", rewarded=" + rewarded +
                ", userId='" + userId + '\'' +
                '}';
    }
}
