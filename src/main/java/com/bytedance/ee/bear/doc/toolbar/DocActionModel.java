package com.bytedance.ee.bear.doc.toolbar;

import android.graphics.drawable.Drawable;

import com.bytedance.ee.bear.doc.titlebar.MenuCallback;

/**
 * One action of the document's title bar, set by the page: its id, text and icon, and the
 * callback that tells the page the action was tapped.
 */
public class DocActionModel {

    private String id;

    private String text;

    private Drawable drawable;

    private MenuCallback callback;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public MenuCallback getCallback() {
        return callback;
    }

    public void setCallback(MenuCallback callback) {
        this.callback = callback;
    }
}
