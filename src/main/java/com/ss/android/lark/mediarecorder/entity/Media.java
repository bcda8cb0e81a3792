/*
 * Holds one media entry's id, file path, MIME type, length, pixel size and size as final fields
 * set only in the constructor, so an instance never changes after it is built. Being Serializable,
 * it can be put into an Intent or Bundle as an extra.
 */
package com.ss.android.lark.mediarecorder.entity;

import java.io.Serializable;

/**
 * A video as the media store indexes it.
 */
public class Media implements Serializable {
    private final int id;
    private final String path;
    private final String mimeType;
    private final int duration;
    private final int width;
    private final int height;
    private final long size;

    public Media(int id, String path, String mimeType, int duration, int width, int height, long size) {
        this.id = id;
        this.path = path;
        this.mimeType = mimeType;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.size = size;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Milliseconds.
     */
    public int getDuration() {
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
}
