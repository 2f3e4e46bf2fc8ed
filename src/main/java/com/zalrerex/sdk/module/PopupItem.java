/*
 * Holds one pop-up entry that can be parsed from JSON with Gson or written to and rebuilt from a
 * Parcel. writeToParcel, the Parcel constructor used by CREATOR, and readFromParcel all handle the
 * same nine fields in one fixed order, so adding or reordering a field means changing all three
 * together, or values land in the wrong fields.
 */
package com.zalrerex.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class PopupItem implements Parcelable {

    public String uuid;
    public String img;
    public String img1;
    public String url;
    public int duration;
    public String pushTime;
    public int saveButton;
    public String title;
    public int type;

    public static PopupItem objectFromData(String str) {

        return new Gson().fromJson(str, PopupItem.class);
    }

    /**
     * Reads back in the order writeToParcel wrote: uuid, img, img1, url, duration, pushTime,
     * saveButton, title, type.
     */
    protected PopupItem(Parcel in) {
        uuid = in.readString();
        img = in.readString();
        img1 = in.readString();
        url = in.readString();
        duration = in.readInt();
        pushTime = in.readString();
        saveButton = in.readInt();
        title = in.readString();
        type = in.readInt();
    }

    /**
     * Leaves pushTime, title and type at their defaults: null, null and 0.
     */
    public PopupItem(String uuid, String img, String img1, String url, int duration, int saveButton) {
        this.uuid = uuid;
        this.img = img;
        this.img1 = img1;
        this.url = url;
        this.duration = duration;
        this.saveButton = saveButton;
    }

    /**
     * Same as the six-argument constructor plus title; pushTime and type still stay null and 0.
     */
    public PopupItem(String uuid, String img, String img1, String url, int duration, int saveButton, String title) {
        this.uuid = uuid;
        this.img = img;
        this.img1 = img1;
        this.url = url;
        this.duration = duration;
        this.saveButton = saveButton;
        this.title = title;
    }

    /**
     * createFromParcel delegates to the Parcel constructor, so it reads fields in writeToParcel's
     * order.
     */
    public static final Creator<PopupItem> CREATOR = new Creator<PopupItem>() {
        @Override
        public PopupItem createFromParcel(Parcel in) {
            return new PopupItem(in);
        }

        @Override
        public PopupItem[] newArray(int size) {
            return new PopupItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Refills an existing instance from a Parcel in the same order as the Parcel constructor,
     * overwriting every field.
     */
    public void readFromParcel(Parcel in) {
        uuid = in.readString();
        img = in.readString();
        img1 = in.readString();
        url = in.readString();
        duration = in.readInt();
        pushTime = in.readString();
        saveButton = in.readInt();
        title = in.readString();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(uuid);
        dest.writeString(img);
        dest.writeString(img1);
        dest.writeString(url);
        dest.writeInt(duration);
        dest.writeString(pushTime);
        dest.writeInt(saveButton);
        dest.writeString(title);
        dest.writeInt(type);
    }
}
