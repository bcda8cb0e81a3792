/*
 * Binds FeedMenuView's five view fields from a source view and clears them again on unbind. The
 * constructor fills them, and unbind nulls them and may be called only once.
 */
package com.ss.android.lark.feed.app.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.feedimpl.R;

/**
 * ButterKnife's binding of FeedMenuView (as its annotation processor writes it) against the menu
 * container's views.
 */
public class FeedMenuView_ViewBinding implements Unbinder {
    private FeedMenuView target;

    @UiThread
    public FeedMenuView_ViewBinding(FeedMenuView target, View source) {
        this.target = target;

        // findRequiredView throws when the id is missing from source, so a layout without these
        // views fails here.
        target.mGrayLayer = Utils.findRequiredView(source, R.id.gray_layer, "field 'mGrayLayer'");
        target.mMenuLayout = Utils.findRequiredView(source, R.id.feed_menu_layout, "field 'mMenuLayout'");
        // The AsType form also checks the view's class, so a view of the wrong type fails here.
        target.mListRV = Utils.findRequiredViewAsType(source, R.id.feed_menu_list_rv, "field 'mListRV'", RecyclerView.class);
        target.mFilterTitle = Utils.findRequiredViewAsType(source, R.id.feed_menu_filter_title, "field 'mFilterTitle'", TextView.class);
        target.mFilterRV = Utils.findRequiredViewAsType(source, R.id.feed_menu_filter_rv, "field 'mFilterRV'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedMenuView target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped first, so this binding no longer holds the view object.
        this.target = null;

        target.mGrayLayer = null;
        target.mMenuLayout = null;
        target.mListRV = null;
        target.mFilterTitle = null;
        target.mFilterRV = null;
    }
}
