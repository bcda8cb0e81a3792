package com.ss.android.appcenter.ui.bean;

/** A link a moments post carries. */
public class Link {
    private String url;
}
