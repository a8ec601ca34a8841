package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * MDConfigModel: the hint texts of the account migration (api/muda), stored as JSON under
 * xp_md_config.
 */
public class MDConfigModel extends BaseModel implements Serializable {

    /**
     * hint before saving the account
     */
    private String txt1;

    /**
     * hint after the migration
     */
    private String txt2;

    public MDConfigModel() {
    }

    public MDConfigModel(String txt1, String txt2) {
        this.txt1 = txt1;
        this.txt2 = txt2;
    }

    public String getTxt1() {
        return retString(txt1);
    }

    public void setTxt1(String txt1) {
        this.txt1 = txt1;
    }

    public String getTxt2() {
        return retString(txt2);
    }

    public void setTxt2(String txt2) {
        this.txt2 = txt2;
    }

    @Override
    public String toString() {
        return "MDConfigModel{" +
                "txt1='" + txt1 + '\'' +
                ", txt2='" + txt2 + '\'' +
                '}';
    }
}
