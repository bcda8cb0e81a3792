/*
 * Fills the three view fields of a DelayedFeedView from the given root view and clears them again
 * on unbind.
 */
package com.ss.android.lark.feed.app.delayed.mvp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.feedimpl.R;
import com.ss.android.lark.ui.CommonTitleBar;

/**
 * ButterKnife's binding of DelayedFeedView (as its annotation processor writes it): the title bar, the
 * list and the empty/loading holder.
 */
public class DelayedFeedView_ViewBinding implements Unbinder {
    private DelayedFeedView target;

    @UiThread
    public DelayedFeedView_ViewBinding(DelayedFeedView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent from source or the view is of
        // another type; the quoted field name goes into that error.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mDelayedFeedRV = Utils.findRequiredViewAsType(source, R.id.delayed_list, "field 'mDelayedFeedRV'", RecyclerView.class);
        target.mHolderView = Utils.findRequiredView(source, R.id.empty_loading_holder, "field 'mHolderView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DelayedFeedView target = this.target;
        // unbind may run only once: a second call throws because the first cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mDelayedFeedRV = null;
        target.mHolderView = null;
    }
}
