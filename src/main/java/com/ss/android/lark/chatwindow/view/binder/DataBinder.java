package com.ss.android.lark.chatwindow.view.binder;

/**
 * Fills a message row's holder (or a part of it) from the row's item.
 */
public interface DataBinder<T, D> {
    void bind(T holder, int position, D data);
}
