/*
 * Describes one pager page: the fragment class to instantiate by name and the string resource for
 * its tab title.
 */
package com.ss.android.lark.groupchat;

import android.support.annotation.StringRes;

/**
 * ViewPager Fragment 信息
 */
public class GroupChatPagerInfo {
    public String fragmentClassName;
    @StringRes
    public int titleResId;

    public GroupChatPagerInfo(String fragmentClassName, @StringRes int titleResId) {
        this.fragmentClassName = fragmentClassName;
        this.titleResId = titleResId;
    }
}
