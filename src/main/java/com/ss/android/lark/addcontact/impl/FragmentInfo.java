package com.ss.android.lark.addcontact.impl;

import android.support.v4.app.Fragment;

/**
 * One page of the invitation screen: its tab title and its fragment.
 */
public class FragmentInfo {
    public String title;
    public Fragment fragment;

    public FragmentInfo(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }
}
