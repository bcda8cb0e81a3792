/*
 * Base holder that inflates a layout into a parent, keeps the resulting root view, and carries one
 * typed data item set through setData.
 */
package com.ss.android.lark.calendar.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbstractBaseViewHolder<T> {

    private View rootView;

    protected T data;

    protected void onViewInflated(View inflated) {}

    public void setData(T data) {
        this.data = data;
    }

    public View getRootView() {
        return rootView;
    }

    public T getData() {
        return data;
    }

    /**
     * The view is inflated without attaching and then added by hand, so parent must be non-null;
     * rootView is assigned before onViewInflated, so subclasses may call getRootView inside that
     * hook.
     */
    public View inflate(Context context, int layout, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(layout, parent, false);
        parent.addView(rootView);
        onViewInflated(rootView);
        return rootView;
    }
}
