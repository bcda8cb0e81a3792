/*
 * Fills MergeForwardView's root, title bar and message list from a view tree when constructed, and
 * nulls them again on unbind, after which the binding holds no target.
 */
package com.ss.android.lark.mergeforward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;

/**
 * Injects the merged-forward screen's views into MergeForwardView.
 */
public class MergeForwardView_ViewBinding<T extends MergeForwardView> implements Unbinder {
    protected T target;

    @UiThread
    public MergeForwardView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class, and the quoted field name goes into that error's message.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.merge_forward_root, "field 'mRootView'", ViewGroup.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.merge_forward_title_bar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mMessageRV = Utils.findRequiredViewAsType(source, R.id.merge_forward_rv, "field 'mMessageRV'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mRootView = null;
        target.mTitleBar = null;
        target.mMessageRV = null;

        this.target = null;
    }
}
