package com.ss.android.lark.openapi.jsapi.entity;

import java.util.List;

/**
 * Images a page shows in the image viewer (biz.util.previewImage): their urls and the one shown first.
 */
public class PreviewImages implements BaseJSModel {
    private List<String> urls;
    private String current;

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }
}
