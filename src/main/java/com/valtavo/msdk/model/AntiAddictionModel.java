package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * AntiAddictionModel: the anti-addiction state of the last heartbeat.
 */
public class AntiAddictionModel extends BaseModel implements Serializable {

    /**
     * text to show; empty = nothing to show
     */
    private String alert_text;

    /**
     * 1 = the game must quit
     */
    private int is_quit;

    private String hour;

    public AntiAddictionModel(String alert_text, int is_quit, String hour) {
        this.alert_text = alert_text;
        this.is_quit = is_quit;
        this.hour = hour;
    }

    public String getAlert_text() {
        return retString(alert_text);
    }

    public int getIs_quit() {
        return is_quit;
    }

    public String getHour() {
        return retString(hour);
    }

    @Override
    public String toString() {
        return "AntiAddictionModel{" +
                "alert_text='" + alert_text + '\'' +
                ", is_quit=" + is_quit +
                ", hour='" + hour + '\'' +
                '}';
    }
}
