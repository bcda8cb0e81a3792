package com.ss.android.lark.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A list row holding its view (of type V) and the item (of type D) it was bound to last.
 * Rows that draw the item override bind and call super.
 */
public class BaseRecyclerViewHolder<D, V extends View> extends RecyclerView.ViewHolder {
    private final V view;
    private D data;

    public BaseRecyclerViewHolder(V view) {
        super(view);
        this.view = view;
    }

    public void bind(D item) {
        this.data = item;
    }

    public V getView() {
        return view;
    }

    public D getData() {
        return data;
    }
}
