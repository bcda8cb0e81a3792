package com.ss.android.lark.base.fragment;

import android.support.v4.app.Fragment;

/**
 * One page of a pager: the fragment and the title its tab shows.
 */
public class FragmentInfo {
    public final Fragment fragment;
    public final String title;

    public FragmentInfo(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }
}
