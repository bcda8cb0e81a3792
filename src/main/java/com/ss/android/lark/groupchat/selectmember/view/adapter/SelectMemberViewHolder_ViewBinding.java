/*
 * ButterKnife binding for SelectMemberViewHolder. The constructor finds each annotated view by id
 * in the row and writes it into the holder's public field, and unbind clears those fields again.
 * One binding serves one holder, and unbind may be called only once.
 */
package com.ss.android.lark.groupchat.selectmember.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.module.R;
import com.ss.android.lark.widget.status.UserStatusLinearLayout;

public class SelectMemberViewHolder_ViewBinding<T extends SelectMemberViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SelectMemberViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from the layout or
        // the view has another type, so a layout change shows up when the holder is created.
        target.mSelectedCB = Utils.findRequiredViewAsType(source, R.id.selectbox, "field 'mSelectedCB'", CheckBox.class);
        target.mSingleAvatorIV = Utils.findRequiredViewAsType(source, R.id.single_avator, "field 'mSingleAvatorIV'", LKUIRoundedImageView.class);
        target.mNameTV = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTV'", TextView.class);
        // mBotTag is a plain View, so its type is not checked.
        target.mBotTag = Utils.findRequiredView(source, R.id.bot_tag, "field 'mBotTag'");
        target.mUnregisterIV = Utils.findRequiredViewAsType(source, R.id.unregister_flag, "field 'mUnregisterIV'", ImageView.class);
        target.mUnreadMessageLabel = Utils.findRequiredViewAsType(source, R.id.unread_message_label, "field 'mUnreadMessageLabel'", TextView.class);
        target.groupOwnerTag = Utils.findRequiredViewAsType(source, R.id.group_owner_tag, "field 'groupOwnerTag'", TextView.class);
        target.mUserStatus = Utils.findRequiredViewAsType(source, R.id.user_status, "field 'mUserStatus'", UserStatusLinearLayout.class);
        target.mWorkStatus = Utils.findRequiredViewAsType(source, R.id.workday_leave, "field 'mWorkStatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSelectedCB = null;
        target.mSingleAvatorIV = null;
        target.mNameTV = null;
        target.mBotTag = null;
        target.mUnregisterIV = null;
        target.mUnreadMessageLabel = null;
        target.groupOwnerTag = null;
        target.mUserStatus = null;
        target.mWorkStatus = null;

        // Dropping the target reference releases the holder and marks this binding as cleared.
        this.target = null;
    }
}
