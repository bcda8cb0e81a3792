package com.ss.android.lark.reactionpopup.bean;

import android.support.v4.app.Fragment;

import com.ss.android.lark.chat.entity.reaction.Reaction;

/**
 * One page of the reaction popup: the reaction's type as its key, the reaction (icon, count) shown
 * in the page's tab, and the page's fragment listing who reacted.
 */
public class FragmentInfo {
    public final String key;
    public final Reaction reaction;
    public final Fragment fragment;

    public FragmentInfo(String key, Reaction reaction, Fragment fragment) {
        this.key = key;
        this.reaction = reaction;
        this.fragment = fragment;
    }
}
