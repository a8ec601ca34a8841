/*
 * Wraps one TTAdBaseModel field and does not extend BaseModel, so it has no retString. getTtad
 * returns null when no model was set.
 */
package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * ThirdConfigModel
 *
 */
public class ThirdConfigModel implements Serializable {


    /**
     * ttad sdk
     */
    private TTAdBaseModel ttad;


    public TTAdBaseModel getTtad() {
        return ttad;
    }

    public void setTtad(TTAdBaseModel ttad) {
        this.ttad = ttad;
    }


    @Override
    public String toString() {
        return "ThirdConfigModel{" +
                "ttad=" + ttad +
                '}';
    }

}
