/*
 * Holds one media store item's id, path, MIME type, size, duration and pixel size; it is
 * Serializable, so it can travel whole in a Bundle or Intent. Equality and hash go by path alone.
 */
package com.ss.android.lark.widget.photo_picker.entity;

import java.io.Serializable;

/**
 * One picture or video of the device's media store, as the photo picker lists and returns it.
 */
public class Photo implements Serializable {

    private int id;
    private String path;
    private String mimeType;
    private long size;
    private long duration;
    private int width;
    private int height;

    public Photo() {
    }

    public Photo(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public Photo(int id, String path, String mimeType, long size, long duration, int width, int height) {
        this.id = id;
        this.path = path;
        this.mimeType = mimeType;
        this.size = size;
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    /**
     * Changing the path changes equals and hashCode, so a Photo held in a hash set or map must not
     * have its path changed there.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * A null type is not a video; any type starting with "video", such as "video/mp4", is.
     */
    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video");
    }

    public long getSize() {
        return size;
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

    /**
     * Two photos are the same when they have the same path.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Photo)) {
            return false;
        }
        Photo photo = (Photo) o;
        // Two photos with different ids but the same path are equal, which is what lets
        // collections drop duplicates by path; two null paths are equal as well.
        return path != null ? path.equals(photo.path) : photo.path == null;
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }
}
