/*
 * ButterKnife view binder for ChatPinView. The constructor looks up each annotated view in the
 * source view tree and assigns it to the matching field of the target, and unbind clears all of
 * them.
 */
package com.ss.android.lark.pin.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.ui.CommonTitleBar;

public class ChatPinView_ViewBinding<T extends ChatPinView> implements Unbinder {
    protected T target;

    @UiThread
    public ChatPinView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or belongs to a
        // view of another type.
        target.mPinRV = Utils.findRequiredViewAsType(source, R.id.rv_pin, "field 'mPinRV'", RecyclerView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", ViewGroup.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'mEmptyView'", ViewGroup.class);
        target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'mEmptyText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the target reference is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPinRV = null;
        target.mTitleBar = null;
        target.mRootView = null;
        target.mEmptyView = null;
        target.mEmptyText = null;

        this.target = null;
    }
}
