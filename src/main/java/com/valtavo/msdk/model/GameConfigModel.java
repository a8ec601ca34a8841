/*
 * Holds the floating mini-game button config: show delay, display time, size in px, image, game
 * page URL and orientation. The int fields default to 0, and the string getters read through
 * retString. GameCloseMImpl reads duration and treats 0 or less as unset, counting down 30 seconds
 * instead.
 */
package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * GameConfigModel: the floating mini-game button (ConfigModel.game_outer_config).
 */
public class GameConfigModel extends BaseModel implements Serializable {

    /**
     * seconds after login before the button shows
     */
    private int interval;

    /**
     * seconds the button stays
     */
    private int duration;

    /**
     * button size in px
     */
    private int width;
    private int height;

    /**
     * button image url
     */
    private String image;

    /**
     * game page url
     */
    private String open_url;

    /**
     * "landscape" or other (portrait)
     */
    private String orientation;

    /**
     * A plain 0 when absent; this class supplies no default delay.
     */
    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * GameCloseMImpl uses this value. A value of 0 or less gives a 30-second countdown; a value of
     * 10 gives ten per-second updates and then the close.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getImage() {
        return retString(image);
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOpen_url() {
        return retString(open_url);
    }

    public void setOpen_url(String open_url) {
        this.open_url = open_url;
    }

    /**
     * Only "landscape" means landscape; any other value, including the empty string for a missing
     * one, means portrait per the field comment.
     */
    public String getOrientation() {
        return retString(orientation);
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        return "GameConfigModel{" +
                "interval=" + interval +
                ", duration=" + duration +
                ", width=" + width +
                ", height=" + height +
                ", image='" + image + '\'' +
                ", open_url='" + open_url + '\'' +
                ", orientation='" + orientation + '\'' +
                '}';
    }
}
