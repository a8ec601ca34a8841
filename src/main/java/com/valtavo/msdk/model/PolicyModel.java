/*
 * Holds the privacy-policy config: a show flag and the page's title and URL, with the strings read
 * through retString.
 */
package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * PolicyModel: the privacy-policy config (privacy_policy/config).
 */
public class PolicyModel extends BaseModel implements Serializable {

    /**
     * 1 = show the policy page
     */
    private int is_show;

    private String title;

    private String url;

    /**
     * 0 when never set, which is not the 1 that means the policy page is shown.
     */
    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public String getTitle() {
        return retString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return retString(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "PolicyModel{" +
                "is_show=" + is_show +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
