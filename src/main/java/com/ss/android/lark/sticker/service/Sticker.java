package com.ss.android.lark.sticker.service;

import java.io.Serializable;

/**
 * A sticker the user has saved: its image key and pixel size.
 */
public class Sticker implements Serializable {
    private String key;
    private int width;
    private int height;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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
