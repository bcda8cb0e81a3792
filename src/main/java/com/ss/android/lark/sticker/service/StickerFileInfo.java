package com.ss.android.lark.sticker.service;

import java.io.Serializable;

/**
 * A sticker picked to send or save: its image key, where its picture is and its pixel size.
 */
public class StickerFileInfo implements Serializable {
    private String key;
    private String url;
    private int width;
    private int height;

    public StickerFileInfo() {
    }

    public StickerFileInfo(String key, String url, int width, int height) {
        this.key = key;
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
