/*
 * Binds the favourites list screen. The constructor finds five views by id inside the source view
 * and stores them in the FavoriteListView fields that its create() and show methods use, and
 * unbind() sets them back to null. Binding must be done before FavoriteListView.create()
 * dereferences those fields.
 */
package com.ss.android.lark.favorite.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;

/**
 * Injects the favourites list's views into FavoriteListView.
 */
public class FavoriteListView_ViewBinding<T extends FavoriteListView> implements Unbinder {
    protected T target;

    @UiThread
    public FavoriteListView_ViewBinding(T target, View source) {
        this.target = target;

        target.mRootView = Utils.findRequiredViewAsType(source, R.id.favorite_root, "field 'mRootView'", ViewGroup.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.favorite_title_bar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mFavoriteRV = Utils.findRequiredViewAsType(source, R.id.favorite_rv, "field 'mFavoriteRV'", RecyclerView.class);
        // The empty view must be a TextView, while the loading view in the next step is kept as a
        // plain View with no type check.
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.favorite_empty, "field 'mEmptyView'", TextView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.favorite_loading, "field 'mLoadingView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mRootView = null;
        target.mTitleBar = null;
        target.mFavoriteRV = null;
        target.mEmptyView = null;
        target.mLoadingView = null;

        // Dropping the target makes any later unbind() throw instead of clearing the fields twice.
        this.target = null;
    }
}
