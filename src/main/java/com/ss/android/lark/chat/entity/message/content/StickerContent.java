/*
 * Describes the body of a sticker message: its key, width, height and an added flag, all stored as
 * plain mutable fields.
 */
package com.ss.android.lark.chat.entity.message.content;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = "StickerContent")
public class StickerContent extends Content {
    private String key;
    /**
     * width and height start at 0 and are stored as given, with no check that they are positive.
     */
    private int width;
    private int height;
    private boolean added;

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

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }
}
