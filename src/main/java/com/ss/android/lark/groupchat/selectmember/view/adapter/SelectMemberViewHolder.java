/*
 * Holds the views of one member row, looked up by ButterKnife from the row layout, so binders can
 * reach the checkbox, avatar, name, tags, unread label and status views as public fields.
 */
package com.ss.android.lark.groupchat.selectmember.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.module.R;
import com.ss.android.lark.widget.status.UserStatusLinearLayout;

public class SelectMemberViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.selectbox)
    public CheckBox mSelectedCB;

    @BindView(R.id.single_avator)
    public LKUIRoundedImageView mSingleAvatorIV;

    @BindView(R.id.name)
    public TextView mNameTV;

    @BindView(R.id.bot_tag)
    public View mBotTag;

    @BindView(R.id.unregister_flag)
    public ImageView mUnregisterIV;

    @BindView(R.id.unread_message_label)
    public TextView mUnreadMessageLabel;

    @BindView(R.id.group_owner_tag)
    public TextView groupOwnerTag;

    @BindView(R.id.user_status)
    public UserStatusLinearLayout mUserStatus;

    @BindView(R.id.workday_leave)
    public TextView mWorkStatus;

    public SelectMemberViewHolder(View itemView) {
        super(itemView);
        // The fields are null until this call, so the unregister icon's image can only be set
        // after it. The image is set once per holder, not on each bind.
        ButterKnife.bind(this, itemView);
        mUnregisterIV.setImageResource(R.drawable.icon_unregister);
    }
}
