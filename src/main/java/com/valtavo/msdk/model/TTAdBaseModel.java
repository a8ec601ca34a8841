/*
 * Holds the rewarded-ad config: the ad app id, an orientation code and the list of rewarded ad
 * ids. The getters return fields as stored, so appId and rewarded can be null and orientation is 0
 * when absent.
 */
package com.valtavo.msdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * TTAdBaseModel: the rewarded-ad config (third_config.ttad).
 */
public class TTAdBaseModel extends BaseModel implements Serializable {

    /**
     * ad app id
     */
    private String appId;

    /**
     * screen orientation
     */
    private int orientation;

    /**
     * rewarded ad ids
     */
    private List<String> rewarded;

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

    /**
     * The stored list itself is returned, so a caller that changes it changes this model.
     */
    public List<String> getRewarded() {
        return rewarded;
    }

    public void setRewarded(List<String> rewarded) {
        this.rewarded = rewarded;
    }

    @Override
    public String toString() {
        return "TTAdBaseModel{" +
                "appId='" + appId + '\'' +
                ", orientation=" + orientation +
                ", rewarded=" + rewarded +
                '}';
    }
}
