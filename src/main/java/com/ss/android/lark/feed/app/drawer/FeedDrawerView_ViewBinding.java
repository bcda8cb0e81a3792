/*
 * Assigns FeedDrawerView's five bound fields from the drawer's root view and sets them back to
 * null on unbind.
 */
package com.ss.android.lark.feed.app.drawer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.feedimpl.R;

/**
 * ButterKnife's binding of FeedDrawerView (as its annotation processor writes it) against the drawer
 * container's views (layout activity_feed_drawer).
 */
public class FeedDrawerView_ViewBinding implements Unbinder {
    private FeedDrawerView target;

    @UiThread
    public FeedDrawerView_ViewBinding(FeedDrawerView target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent from source or the view is not of the named type,
        // with the quoted field name in the message; mLoadingView and mGuideView are plain Views,
        // so they get no type check.
        target.mAccountAvatar = Utils.findRequiredViewAsType(source, R.id.feed_drawer_account_avatar, "field 'mAccountAvatar'", ImageView.class);
        target.mAccountName = Utils.findRequiredViewAsType(source, R.id.feed_drawer_account_name, "field 'mAccountName'", TextView.class);
        target.mTenantRV = Utils.findRequiredViewAsType(source, R.id.feed_drawer_tenant_rv, "field 'mTenantRV'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.feed_drawer_loading, "field 'mLoadingView'");
        target.mGuideView = Utils.findRequiredView(source, R.id.feed_drawer_guide, "field 'mGuideView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedDrawerView target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any FeedDrawerView method that touches these fields throws a
        // NullPointerException, so unbind belongs at the end of the view's life.
        target.mAccountAvatar = null;
        target.mAccountName = null;
        target.mTenantRV = null;
        target.mLoadingView = null;
        target.mGuideView = null;
    }
}
