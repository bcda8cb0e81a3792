package com.ss.android.lark.openapi.jsapi.entity;

/**
 * A text a page copies to the clipboard (biz.util.copyText).
 */
public class ClipText implements BaseJSModel {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
