/*
 * Holds a width and a height in pixels and passes them between Android components as a Parcelable.
 */
package com.ss.android.lark.chat.service.impl;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoSize implements Parcelable {
    public int width;
    public int height;


    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Reads in the same order writeToParcel writes, width then height; changing either order swaps
     * the two values.
     */
    protected VideoSize(Parcel in) {
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<VideoSize> CREATOR = new Creator<VideoSize>() {
        @Override
        public VideoSize createFromParcel(Parcel in) {
            return new VideoSize(in);
        }

        @Override
        public VideoSize[] newArray(int size) {
            return new VideoSize[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because the object carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
