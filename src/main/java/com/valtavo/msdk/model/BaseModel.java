/*
 * Base for the models, supplying retString, which turns null or "" into "" and returns any other
 * string, even " ", unchanged.
 */
package com.valtavo.msdk.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * BaseModel
 *
 */
public class BaseModel implements Serializable {


    /**
     * ret string
     */
    public String retString(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {
            return value;
        }
    }

}
