package com.ss.android.appcenter.ui.bean;

/** The vote a moments post carries. */
public class Vote {
    private String title;
}
