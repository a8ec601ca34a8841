/*
 * Holds a URL, an image string, a QQ string and an open flag, and passes them between Android
 * components as a Parcelable. Only url, img and qq go into the parcel, written and read back in
 * that order. After a parcel round trip is_open is null, so isIs_open returns false. getImg and
 * getUrl turn null or empty values into "", while getQq returns the raw value, which may be null.
 */
package com.valtavo.msdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public class VipcertificationModel implements Parcelable {
    private String url;
    private String img;
    private String qq;
    private Boolean is_open;

    /**
     * Rebuilds instances through the protected parcel constructor, so unparceled objects carry
     * only url, img and qq.
     */
    public static final Creator<VipcertificationModel> CREATOR = new Creator<VipcertificationModel>() {
        @Override
        public VipcertificationModel createFromParcel(Parcel in) {
            return new VipcertificationModel(in);
        }

        @Override
        public VipcertificationModel[] newArray(int size) {
            return new VipcertificationModel[size];
        }
    };

    public void setImg(String img) {
        this.img = img;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getQq() {
        return qq;
    }

    public void setIsopen(Boolean isOpen) {
        this.is_open = isOpen;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isIs_open() {
        // is_open is not parceled and may be unset
        return Boolean.TRUE.equals(is_open);
    }

    public String getImg() {
        // Callers never get null here: a null or empty img comes back as "".
        return TextUtils.isEmpty(img) ? ("") : img;
    }

    public String getUrl() {
        return TextUtils.isEmpty(url) ? ("") : url;
    }

    @NonNull
    @Override
    public String toString() {
        return "VipcertificationModel{" + "url='" + url + '\'' + ", img='" + img + '\'' + ", qq='" + qq + '\''
                + ", is_open='" + is_open + '\'' + '}';
    }

    public VipcertificationModel() {

    }

    /**
     * Reads url, img, qq in the same order writeToParcel writes them; changing the order on only
     * one side would put values into the wrong fields.
     */
    protected VipcertificationModel(Parcel in) {
        url = in.readString();
        img = in.readString();
        qq = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the parcel constructor's read order; is_open is left out, so it
        // does not survive parceling.
        dest.writeString(url);
        dest.writeString(img);
        dest.writeString(qq);
    }
}
