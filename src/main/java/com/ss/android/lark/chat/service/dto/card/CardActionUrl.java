package com.ss.android.lark.chat.service.dto.card;

import java.io.Serializable;

/**
 * Where a card button leads: an Android-specific url, else the common one.
 */
public class CardActionUrl implements Serializable {
    private String url;
    private String android_url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }
}
