/*
 * Finds each field's view by id under the given root and assigns it to the page's package-visible
 * field, throwing if a required view is missing or of another type; unbind sets them all back to
 * null and forgets the page.
 */
package com.ss.android.lark.share_group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.chat.impl.R;

/**
 * Fills the shared group page's fields from the activity's content.
 */
public class ShareGroupProfileView_ViewBinding<T extends ShareGroupProfileView> implements Unbinder {
    protected T target;

    /**
     * Must run on the UI thread with source containing the page's inflated layout.
     */
    @UiThread
    public ShareGroupProfileView_ViewBinding(T target, View source) {
        this.target = target;
        target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.share_group_avatar, "field 'mAvatarIV'", ImageView.class);
        target.mNameTV = Utils.findRequiredViewAsType(source, R.id.share_group_name, "field 'mNameTV'", TextView.class);
        target.mDescTV = Utils.findRequiredViewAsType(source, R.id.share_group_desc, "field 'mDescTV'", TextView.class);
        // The owner row is kept as a plain View, so no cast is needed.
        target.mOwnerLayout = Utils.findRequiredView(source, R.id.share_group_owner_layout, "field 'mOwnerLayout'");
        target.mOwnerNameTV = Utils.findRequiredViewAsType(source, R.id.share_group_owner_name, "field 'mOwnerNameTV'", TextView.class);
        target.mJoinTV = Utils.findRequiredViewAsType(source, R.id.share_group_join, "field 'mJoinTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mAvatarIV = null;
        target.mNameTV = null;
        target.mDescTV = null;
        target.mOwnerLayout = null;
        target.mOwnerNameTV = null;
        target.mJoinTV = null;
        this.target = null;
    }
}
