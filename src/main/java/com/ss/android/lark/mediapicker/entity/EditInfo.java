/*
 * A Parcelable pair of a media id and the path of its edited file, passed between the picker's
 * screens and listeners.
 */
package com.ss.android.lark.mediapicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of editing one media item: the id of the media and the path of the edited file.
 */
public class EditInfo implements Parcelable {

    public int mediaId;
    public String path;

    public EditInfo(int mediaId, String path) {
        this.mediaId = mediaId;
        this.path = path;
    }

    /**
     * Reads in the same order that writeToParcel writes, int then string; changing one order
     * without the other would mix up the fields.
     */
    protected EditInfo(Parcel in) {
        mediaId = in.readInt();
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mediaId);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcel machinery looks up this CREATOR field to rebuild an EditInfo from a parcel.
     */
    public static final Creator<EditInfo> CREATOR = new Creator<EditInfo>() {
        @Override
        public EditInfo createFromParcel(Parcel in) {
            return new EditInfo(in);
        }

        @Override
        public EditInfo[] newArray(int size) {
            return new EditInfo[size];
        }
    };
}
