/*
 * Holds the in-game banner: its text, how long each showing lasts, the gap between showings and
 * how many showings there are. Per the field comments, duration 5, interval 60 and count 3 mean
 * three five-second showings, sixty seconds apart.
 */
package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * MarqueeModel: the in-game announcement banner (first entry of game_announce_config).
 */
public class MarqueeModel extends BaseModel implements Serializable {

    /**
     * text shown
     */
    private String content;

    /**
     * seconds each showing lasts
     */
    private int duration;

    /**
     * seconds between showings
     */
    private int interval;

    /**
     * number of showings
     */
    private int count;

    public String getContent() {
        return retString(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * 0 when never set, as are duration and interval.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "MarqueeModel{" +
                "content='" + content + '\'' +
                ", duration=" + duration +
                ", interval=" + interval +
                ", count=" + count +
                '}';
    }
}
