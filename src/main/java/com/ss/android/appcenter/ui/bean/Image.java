package com.ss.android.appcenter.ui.bean;

/** A picture of a moments post. */
public class Image {
    private String thumbUrl;

    public String getThumbUrl() {
        return thumbUrl;
    }
}
