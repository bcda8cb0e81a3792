/*
 * Connects a ForwardFuncPanelViewHolder to its row layout and later releases it. The constructor
 * resolves both required ids against the row view, and unbind clears the fields and then drops the
 * target.
 */
package com.ss.android.lark.forward.view.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.forward.view.selected.ForwardSelectedView;
import com.ss.android.lark.module.R;

public class ForwardFuncPanelViewHolder_ViewBinding<T extends ForwardFuncPanelViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ForwardFuncPanelViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        // mCreateChatGroup is looked up as a plain View with findRequiredView, so any view class
        // under create_new_chat is accepted, while mSelectedView must be a ForwardSelectedView.
        t.mCreateChatGroup = Utils.findRequiredView(view, R.id.create_new_chat, "field 'mCreateChatGroup'");
        t.mSelectedView = Utils.findRequiredViewAsType(view, R.id.selected_view, "field 'mSelectedView'", ForwardSelectedView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // Calling unbind twice throws, because the first call nulls target.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.mCreateChatGroup = null;
            t.mSelectedView = null;
            this.target = null;
        }
    }
}
