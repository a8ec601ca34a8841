/*
 * Carries one game recommendation as two int flags (is_pop, pop_type) plus popup text, name, image
 * and link strings, with plain getters and setters. It also has a toString over the raw fields.
 */
package com.valtavo.msdk.model;

import java.io.Serializable;

public class GameRecommendModel extends BaseModel implements Serializable {


    /**
     * is pop
     */
    private int is_pop;


    /**
     * pop type
     */
    private int pop_type;


    /**
     * is pop content
     */
    private String pop_txt;


    /**
     * name
     */
    private String name;


    /**
     * img
     */
    private String img;


    /**
     * jump
     */
    private String link;


    /**
     * The two int flags default to 0 when never set, and no other values are defined in this
     * class.
     */
    public int getIs_pop() {
        return is_pop;
    }


    public void setIs_pop(int is_pop) {
        this.is_pop = is_pop;
    }


    public int getPop_type() {
        return pop_type;
    }

    public void setPop_type(int pop_type) {
        this.pop_type = pop_type;
    }

    /**
     * This is the only getter here that uses retString, so missing popup text reads as "". name,
     * img and link return null when unset.
     */
    public String getPop_txt() {
        return retString(pop_txt);
    }


    public void setPop_txt(String pop_txt) {
        this.pop_txt = pop_txt;
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public String getImg() {
        return img;
    }


    public void setImg(String img) {
        this.img = img;
    }


    public String getLink() {
        return link;
    }


    public void setLink(String link) {
        this.link = link;
    }


    @Override
    public String toString() {
        // Reads fields directly, so an unset pop_txt prints as null here even though its getter
        // returns "".
        return "GameRecommendModel{" +
                "is_pop=" + is_pop +
                ", pop_type=" + pop_type +
                ", pop_txt='" + pop_txt + '\'' +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                ", link='" + link + '\'' +
                '}';
    }
}
