/*
 * One item of the tips bar as the page describes it. TipsData fills these fields from each entry
 * of the page's "items" list through the setters, and the type picks between a text and a cancel
 * button.
 */
package com.bytedance.ee.bear.doc.tips;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * One item of the tips bar: a text (type 1) or a cancel button (type 2), with an optional icon.
 */
public class TipsItem implements Serializable {

    private String id;
    private int type;
    private String text;
    private String imageBase64;
    /**
     * Transient, so the icon is left out when the item is serialized, and a deserialized item has
     * a null drawable.
     */
    private transient Drawable drawable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
