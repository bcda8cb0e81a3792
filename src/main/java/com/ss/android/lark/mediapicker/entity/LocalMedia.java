/*
 * Value object for one media item: its store id, path, MIME type, duration, size and pixel
 * dimensions, plus the picker's selection state (num and checked). It is Parcelable for passing
 * between screens and also Serializable.
 */
package com.ss.android.lark.mediapicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One image or video of the device's media store, as the picker lists it. num is the item's
 * 1-based place in the current selection.
 */
public class LocalMedia implements Parcelable, Serializable {

    private int id;
    private String path;
    private String mimeType;
    private long duration;
    private int width;
    private int height;
    private long size;
    private int num;
    private boolean checked;

    /**
     * Leaves every field at its default: a null path and type, zero sizes, not checked.
     */
    public LocalMedia() {
    }

    /**
     * num and checked start at 0 and false; selection state is set afterwards through setNum and
     * setChecked.
     */
    public LocalMedia(int id, String path, String mimeType, long duration, int width, int height, long size) {
        this.id = id;
        this.path = path;
        this.mimeType = mimeType;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.size = size;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with checked held as one
     * byte (1 for true, 0 for false). A new field must be added at the same place in both methods.
     */
    protected LocalMedia(Parcel in) {
        id = in.readInt();
        path = in.readString();
        mimeType = in.readString();
        duration = in.readLong();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        num = in.readInt();
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(path);
        dest.writeString(mimeType);
        dest.writeLong(duration);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeInt(num);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };

    /**
     * The preview's selection check compares items by this id, not by object identity.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * True for any MIME type starting with "video", e.g. "video/mp4"; a null type counts as not a
     * video.
     */
    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video");
    }

    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getSize() {
        return size;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
