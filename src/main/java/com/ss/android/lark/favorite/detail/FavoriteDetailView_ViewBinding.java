/*
 * Finds the favourite detail screen's root, title bar, RecyclerView and loading view inside a
 * source view and writes them into a FavoriteDetailView's package-private fields; unbind() nulls
 * those fields again. The constructor must run before the target uses the fields, and unbind()
 * succeeds only once.
 */
package com.ss.android.lark.favorite.detail;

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
 * Injects the favourite detail's views into FavoriteDetailView.
 */
public class FavoriteDetailView_ViewBinding<T extends FavoriteDetailView> implements Unbinder {
    protected T target;

    @UiThread
    public FavoriteDetailView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from source or,
        // for the typed lookups, if the view has another class.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.favorite_detail_root, "field 'mRootView'", ViewGroup.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.favorite_detail_title_bar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mDetailRV = Utils.findRequiredViewAsType(source, R.id.favorite_detail_rv, "field 'mDetailRV'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.favorite_detail_loading, "field 'mLoadingView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() ends up here, because the last step of the first call clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mRootView = null;
        target.mTitleBar = null;
        target.mDetailRV = null;
        target.mLoadingView = null;

        this.target = null;
    }
}
