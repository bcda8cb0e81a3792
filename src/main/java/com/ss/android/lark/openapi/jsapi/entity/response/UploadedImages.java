package com.ss.android.lark.openapi.jsapi.entity.response;

import java.util.List;

/**
 * The urls of the images a page's upload put on the server.
 */
public class UploadedImages {
    private List<String> urls;

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
