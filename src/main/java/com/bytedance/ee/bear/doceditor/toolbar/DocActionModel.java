package com.bytedance.ee.bear.doceditor.toolbar;

import android.graphics.drawable.Drawable;

/**
 * One icon of the editor toolbar: the page's item id and text, its icon, and the callback a tap
 * answers the page through.
 */
public class DocActionModel {
    private String id;
    private String text;
    private Drawable drawable;
    private ToolbarCallback toolbarCallback;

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

    public ToolbarCallback getToolbarCallback() {
        return toolbarCallback;
    }

    public void setToolbarCallback(ToolbarCallback toolbarCallback) {
        this.toolbarCallback = toolbarCallback;
    }
}
