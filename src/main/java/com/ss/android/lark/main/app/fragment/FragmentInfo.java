package com.ss.android.lark.main.app.fragment;

import android.support.v4.app.Fragment;

/**
 * One page of the main screen's pager: the page fragment and the name of its tab (its key).
 */
public class FragmentInfo {
    private final String key;
    private final Fragment fragment;

    public FragmentInfo(String key, Fragment fragment) {
        this.key = key;
        this.fragment = fragment;
    }

    public String getKey() {
        return key;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
