package com.ss.android.lark.groupchat.selectmember.view.adapter.binder;

/**
 * The row look a binder gives: 1 for rows without a checkbox, 2 for rows with one.
 */
public interface IBindDetail {

    int getViewType();
}
