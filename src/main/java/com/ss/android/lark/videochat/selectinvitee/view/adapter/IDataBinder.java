package com.ss.android.lark.videochat.selectinvitee.view.adapter;

/**
 * Fills a list row's holder with one item.
 */
public interface IDataBinder<T, VH> {
    void bind(VH holder, T item);
}
