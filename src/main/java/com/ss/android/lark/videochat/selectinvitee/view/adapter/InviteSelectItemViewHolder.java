/*
 * Holds the views of one row in the invite-selection list. ButterKnife fills every annotated
 * public field from itemView inside the constructor, so all fields are set as soon as the holder
 * is built. Binders such as InviteSelectItemBinder then write to these fields directly.
 */
package com.ss.android.lark.videochat.selectinvitee.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.videochat.service.impl.R2;
import com.ss.android.lark.widget.status.UserStatusLinearLayout;

public class InviteSelectItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Annotation values must be compile-time constants, so these fields use R2 ids. The binding
     * class looks up each one by the matching R id.
     */
    @BindView(R2.id.select_box)
    public CheckBox mSelectedCB;
    @BindView(R2.id.select_all_layout)
    public FrameLayout mSelectAllLayout;
    @BindView(R2.id.chat_name)
    public TextView mChatNameTV;

    @BindView(R2.id.select_member_layout)
    public LinearLayout mSelectMemberLayout;

    @BindView(R2.id.single_avatar)
    public SelectableRoundedImageView mSingleAvatarIV;
    @BindView(R2.id.videoing_layout)
    public FrameLayout mVideoingLayout;
    @BindView(R2.id.videoing_image)
    public ImageView mVideoingIV;
    @BindView(R2.id.member_name)
    public TextView mMemberNameTV;
    @BindView(R2.id.user_status)
    public UserStatusLinearLayout mUserStatus;
    @BindView(R2.id.description)
    public TextView mDescriptionTV;
    @BindView(R2.id.unregister_flag)
    public ImageView mUnregisteredFlagIV;
    @BindView(R2.id.bot_tag)
    public ImageView mBotTagIV;

    public InviteSelectItemViewHolder(View itemView) {
        super(itemView);
        // Binding has to run after super(itemView), so that every field is filled before any
        // binder uses the holder.
        ButterKnife.bind(this, itemView);
    }
}
