package com.valtavo.msdk.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * UserModel: the logged-in account, and each entry of the saved-account list (stored as JSON).
 */
public class UserModel extends BaseModel implements Serializable {

    /**
     * open id
     */
    private String openid;

    /**
     * user name
     */
    private String username;

    /**
     * password
     */
    private String password;

    /**
     * access token
     */
    private String accesstoken;

    /**
     * bound phone
     */
    private String phone;

    /**
     * login sign
     */
    private String sign;

    /**
     * login time, in seconds
     */
    private String times;

    /**
     * is new user
     */
    private boolean is_newuser;

    /**
     * report register to media
     */
    private boolean is_report;

    /**
     * report next day retain to media
     */
    private boolean is_next_retain;

    /**
     * report login to media
     */
    private boolean is_login_report;

    public UserModel() {
    }

    /**
     * String getters go through retString, so a missing value reads as "".
     */
    public String getOpenid() {
        return retString(openid);
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUsername() {
        return retString(username);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return retString(password);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @JSONField(name = "accesstoken")
    public String getAccessToken() {
        return retString(accesstoken);
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getPhone() {
        return retString(phone);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSign() {
        return retString(sign);
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimes() {
        return retString(times);
    }

    public void setTimes(String times) {
        this.times = times;
    }

    /**
     * The is_* flags are named for fastjson, so the saved list keeps the server's keys.
     */
    @JSONField(name = "is_newuser")
    public boolean is_newuser() {
        return is_newuser;
    }

    public void setIs_newuser(boolean is_newuser) {
        this.is_newuser = is_newuser;
    }

    @JSONField(name = "is_report")
    public boolean is_report() {
        return is_report;
    }

    public void setIs_report(boolean is_report) {
        this.is_report = is_report;
    }

    public boolean isIs_next_retain() {
        return is_next_retain;
    }

    public void setIs_next_retain(boolean is_next_retain) {
        this.is_next_retain = is_next_retain;
    }

    public boolean isIs_login_report() {
        return is_login_report;
    }

    public void setIs_login_report(boolean is_login_report) {
        this.is_login_report = is_login_report;
    }

    /**
     * Logged by ParamUtil; the password and token are left out.
     */
    @Override
    public String toString() {
        return "UserModel{" +
                "openid='" + openid + '\'' +
                ", username='" + username + '\'' +
                ", phone='" + phone + '\'' +
                ", times='" + times + '\'' +
                ", is_newuser=" + is_newuser +
                ", is_report=" + is_report +
                ", is_next_retain=" + is_next_retain +
                ", is_login_report=" + is_login_report +
                '}';
    }
}
