package com.ss.android.lark.groupchat.selectstructure.view.adapter;

/**
 * Fills a picker row (holder) from one kind of bean.
 */
public interface IDataBinder<T, H> {
    void bind(H holder, T item);
}
