/*
 * Copies the card's title bar, name, description, owner, member count, loading and error views
 * from the source view into GroupProfileView's fields, and clears them on unbind.
 * GroupProfileView.create reads these fields right after injection, so binding must happen first.
 */
package com.ss.android.lark.groupchat.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;

/**
 * Binds GroupProfileView's fields to the views of activity_group_profile.
 */
public class GroupProfileView_ViewBinding<T extends GroupProfileView> implements Unbinder {
    protected T target;

    @UiThread
    public GroupProfileView_ViewBinding(T target, View source) {
        this.target = target;

        // Each id must be in the layout with the stated type; otherwise binding fails with the
        // quoted field description.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mGroupNameTV = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'mGroupNameTV'", TextView.class);
        target.mDescriptionTV = Utils.findRequiredViewAsType(source, R.id.group_description, "field 'mDescriptionTV'", TextView.class);
        target.mOwnerTV = Utils.findRequiredViewAsType(source, R.id.group_owner_name, "field 'mOwnerTV'", TextView.class);
        target.mMemberCountTV = Utils.findRequiredViewAsType(source, R.id.group_member_count, "field 'mMemberCountTV'", TextView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.group_profile_loading, "field 'mLoadingView'");
        target.mErrorTV = Utils.findRequiredViewAsType(source, R.id.group_profile_error, "field 'mErrorTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Only one unbind per binding: the first clears this.target, and a second call throws.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields leaves the view holding no references to the layout after unbind.
        target.mTitleBar = null;
        target.mGroupNameTV = null;
        target.mDescriptionTV = null;
        target.mOwnerTV = null;
        target.mMemberCountTV = null;
        target.mLoadingView = null;
        target.mErrorTV = null;

        this.target = null;
    }
}
