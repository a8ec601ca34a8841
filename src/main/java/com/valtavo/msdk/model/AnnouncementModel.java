/*
 * Carries a post-login notice between components through a Parcel. writeToParcel writes eight
 * string fields and the Parcel constructor reads them back in the same order; CREATOR lets Android
 * rebuild the object on the receiving side. The class does not extend BaseModel, so its getters
 * return fields as stored and any of them can be null.
 */
package com.valtavo.msdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * AnnouncementModel: the notice shown after login. Parcelable only (not Serializable), so
 * Intent.putExtra(String, model) resolves to the Parcelable form.
 */
public class AnnouncementModel implements Parcelable {

    /**
     * txt / img / html
     */
    private String type;
    private String title;
    private String content;
    /**
     * "1" (or empty) = can close
     */
    private String can_close;
    private String url;
    private String image;
    /**
     * image size in dp, as text
     */
    private String width;
    private String height;

    /**
     * Android calls createFromParcel to rebuild an instance; newArray only allocates an array
     * whose slots are all null.
     */
    public static final Creator<AnnouncementModel> CREATOR = new Creator<AnnouncementModel>() {
        @Override
        public AnnouncementModel createFromParcel(Parcel in) {
            return new AnnouncementModel(in);
        }

        @Override
        public AnnouncementModel[] newArray(int size) {
            return new AnnouncementModel[size];
        }
    };

    /**
     * Empty instance to be filled through the setters; every field starts null.
     */
    public AnnouncementModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected AnnouncementModel(Parcel in) {
        type = in.readString();
        title = in.readString();
        content = in.readString();
        can_close = in.readString();
        url = in.readString();
        image = in.readString();
        width = in.readString();
        height = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format. Adding or moving a field means changing the Parcel
        // constructor at the same position; otherwise every later field is read into the wrong
        // slot.
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(can_close);
        dest.writeString(url);
        dest.writeString(image);
        dest.writeString(width);
        dest.writeString(height);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returned as stored, so it can be null as well as "1" or empty.
     */
    public String getCan_close() {
        return can_close;
    }

    public void setCan_close(String can_close) {
        this.can_close = can_close;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Text, not a number: callers must parse width and height themselves and handle null or
     * non-numeric values.
     */
    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "AnnouncementModel{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", can_close='" + can_close + '\'' +
                ", url='" + url + '\'' +
                ", image='" + image + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                '}';
    }
}
