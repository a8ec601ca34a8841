/*
 * Holds upgrade info: title, description and download URL, all set once by the constructor with no
 * setters. Each getter reads through retString.
 */
package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * UpgradeModel: app upgrade info (app/upgrade).
 */
public class UpgradeModel extends BaseModel implements Serializable {

    private String title;
    private String description;
    private String downloadUrl;

    public UpgradeModel(String title, String description, String downloadUrl) {
        this.title = title;
        this.description = description;
        this.downloadUrl = downloadUrl;
    }

    public String getTitle() {
        return retString(title);
    }

    public String getDescription() {
        return retString(description);
    }

    public String getDownloadUrl() {
        return retString(downloadUrl);
    }

    @Override
    public String toString() {
        return "UpgradeModel{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                '}';
    }
}
