/*
 * Holds the real-name status: an int identity_status and a birth string, both fixed by the
 * constructor with no setters. getBirth reads through retString, while identity_status is returned
 * as given.
 */
package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * AuthenticationModel: the real-name status (bindIdStatus).
 */
public class AuthenticationModel extends BaseModel implements Serializable {

    private int identity_status;

    private String birth;

    public AuthenticationModel(int identity_status, String birth) {
        this.identity_status = identity_status;
        this.birth = birth;
    }

    public int getIdentity_status() {
        return identity_status;
    }

    public String getBirth() {
        return retString(birth);
    }

    @Override
    public String toString() {
        return "AuthenticationModel{" +
                "identity_status=" + identity_status +
                ", birth='" + birth + '\'' +
                '}';
    }
}
