/*
 * Binds the seven view fields of a GroupOwnershipView from a root view by resource id, and
 * unbind() sets them back to null. The constructor must run before the target's fields are read,
 * and unbind() may run only once for each binding.
 */
package com.ss.android.lark.chatsetting.group.ownership;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;

/**
 * Fills the group management screen's fields from the activity's content.
 */
public class GroupOwnershipView_ViewBinding<T extends GroupOwnershipView> implements Unbinder {
    /**
     * The bound view, which becomes null once unbind() has run; that null is how a second unbind()
     * is caught.
     */
    protected T target;

    @UiThread
    public GroupOwnershipView_ViewBinding(T target, View source) {
        this.target = target;
        // Each findRequired call throws if the id is not found under source, so a layout that
        // lacks any of these views fails here rather than at first use.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mTransferOwner = Utils.findRequiredView(source, R.id.group_management_transfer, "field 'mTransferOwner'");
        // The AsType lookups also cast, so the four switch ids must be CompoundButtons, while the
        // transfer and disband rows stay plain Views.
        target.mOnlyOwnerEditInfo = Utils.findRequiredViewAsType(source, R.id.group_management_edit_info_switch, "field 'mOnlyOwnerEditInfo'", CompoundButton.class);
        target.mOnlyOwnerAddMember = Utils.findRequiredViewAsType(source, R.id.group_management_add_member_switch, "field 'mOnlyOwnerAddMember'", CompoundButton.class);
        target.mOnlyOwnerAtAll = Utils.findRequiredViewAsType(source, R.id.group_management_at_all_switch, "field 'mOnlyOwnerAtAll'", CompoundButton.class);
        target.mMemberCanShare = Utils.findRequiredViewAsType(source, R.id.group_management_share_switch, "field 'mMemberCanShare'", CompoundButton.class);
        target.mDisband = Utils.findRequiredView(source, R.id.group_management_disband, "field 'mDisband'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind() throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTitleBar = null;
        target.mTransferOwner = null;
        target.mOnlyOwnerEditInfo = null;
        target.mOnlyOwnerAddMember = null;
        target.mOnlyOwnerAtAll = null;
        target.mMemberCanShare = null;
        target.mDisband = null;
        this.target = null;
    }
}
