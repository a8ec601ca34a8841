/*
 * Describes one floating-ball menu item: page URL, show flag, normal and selected icon, and name.
 * The string getters read through retString; is_show is returned as a raw int.
 */
package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * BallMenuModel: one item of the floating-ball menu.
 */
public class BallMenuModel extends BaseModel implements Serializable {

    /**
     * page url
     */
    private String base_url;

    /**
     * is show (1 = show)
     */
    private int is_show;

    /**
     * icon
     */
    private String icon;

    /**
     * selected icon
     */
    private String selected_icon;

    /**
     * menu name
     */
    private String menu_name;

    public String getBase_url() {
        return retString(base_url);
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    /**
     * An is_show that was never set stays at the int default 0, which is not the 1 that the field
     * comment reads as "show".
     */
    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public String getIcon() {
        return retString(icon);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSelected_icon() {
        return retString(selected_icon);
    }

    public void setSelected_icon(String selected_icon) {
        this.selected_icon = selected_icon;
    }

    public String getMenu_name() {
        return retString(menu_name);
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    @Override
    public String toString() {
        return "BallMenuModel{" +
                "base_url='" + base_url + '\'' +
                ", is_show=" + is_show +
                ", icon='" + icon + '\'' +
                ", selected_icon='" + selected_icon + '\'' +
                ", menu_name='" + menu_name + '\'' +
                '}';
    }
}
