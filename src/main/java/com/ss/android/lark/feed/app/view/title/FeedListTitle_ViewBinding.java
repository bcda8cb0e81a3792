/*
 * Fills the twelve view fields of a FeedListTitle from its view tree, and clears them again on
 * unbind. The constructor looks up each id under the source view, so the layout must already be
 * inflated there when the binding is made. unbind can run only once; after that the binding holds
 * no target.
 */
package com.ss.android.lark.feed.app.view.title;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.feedimpl.R;
import com.ss.android.lark.ucrop.view.widget.CompatDrawableTextView;

/**
 * ButterKnife's binding of FeedListTitle (as its annotation processor writes it) against the views of
 * its layout activity_feed_title.
 */
public class FeedListTitle_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and set to null by unbind. A null here marks bindings that were
     * already cleared.
     */
    private FeedListTitle target;

    @UiThread
    public FeedListTitle_ViewBinding(FeedListTitle target) {
        // The title is itself the view whose children are searched, so it serves as both target
        // and source.
        this(target, target);
    }

    @UiThread
    public FeedListTitle_ViewBinding(FeedListTitle target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent under source, and the quoted field name appears
        // in the message. The typed lookups also fail when the view has a different class. A
        // layout missing any of these views therefore cannot be bound.
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.feed_title_avatar, "field 'mAvatar'", LKUIRoundedImageView.class);
        // The click wrappers are bound as plain View, so their view class is not checked.
        target.mAvatarClickWrapper = Utils.findRequiredView(source, R.id.feed_title_avatar_wrapper, "field 'mAvatarClickWrapper'");
        target.mLabel = Utils.findRequiredViewAsType(source, R.id.feed_title_label, "field 'mLabel'", LabelView.class);
        target.mLabelClickWrapper = Utils.findRequiredView(source, R.id.feed_title_label_wrapper, "field 'mLabelClickWrapper'");
        target.mTitleLayout = Utils.findRequiredView(source, R.id.feed_title_layout, "field 'mTitleLayout'");
        target.mTenantDesc = Utils.findRequiredViewAsType(source, R.id.feed_title_tenant_desc, "field 'mTenantDesc'", TextView.class);
        target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.feed_title_search_layout, "field 'mSearchLayout'", FrameLayout.class);
        target.mSearchBT = Utils.findRequiredViewAsType(source, R.id.feed_title_search, "field 'mSearchBT'", TextView.class);
        target.mFilterBT = Utils.findRequiredViewAsType(source, R.id.feed_title_filter, "field 'mFilterBT'", AppCompatImageView.class);
        target.mFilterDesc = Utils.findRequiredViewAsType(source, R.id.feed_title_filter_desc, "field 'mFilterDesc'", CompatDrawableTextView.class);
        target.mMoreBT = Utils.findRequiredViewAsType(source, R.id.feed_title_more, "field 'mMoreBT'", AppCompatImageView.class);
        target.mUpdateTip = Utils.findRequiredViewAsType(source, R.id.feed_title_update_tip, "field 'mUpdateTip'", ImageView.class);
    }

    /**
     * Subclasses that override this must call it, or these fields stay bound.
     */
    @Override
    @CallSuper
    public void unbind() {
        FeedListTitle target = this.target;
        // A second unbind throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so any later call is caught by
        // the check above.
        this.target = null;

        // After this, code in FeedListTitle that touches these views finds null.
        target.mAvatar = null;
        target.mAvatarClickWrapper = null;
        target.mLabel = null;
        target.mLabelClickWrapper = null;
        target.mTitleLayout = null;
        target.mTenantDesc = null;
        target.mSearchLayout = null;
        target.mSearchBT = null;
        target.mFilterBT = null;
        target.mFilterDesc = null;
        target.mMoreBT = null;
        target.mUpdateTip = null;
    }
}
