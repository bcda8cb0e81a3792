/*
 * Holds the views of one selection row, which ButterKnife binds from R2 ids in the constructor.
 * The binders and SelectSearchAdapter write to these public fields directly. The description
 * starts hidden and is shown only when a binder turns it on.
 */
package com.ss.android.lark.groupchat.selectstructure.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.module.R2;
import com.ss.android.lark.widget.status.UserStatusLinearLayout;

public class SelectItemViewHolder extends RecyclerView.ViewHolder {

    public SelectItemViewHolder(View view) {
        super(view);
        // Binding must come first, because mDescriptionTV is null until ButterKnife fills it.
        ButterKnife.bind(this, view);
        mDescriptionTV.setVisibility(View.GONE);
    }

    @BindView(R2.id.single_avator_iv)
    public SelectableRoundedImageView mSingleAvatorIV;

    @BindView(R2.id.avatar_select_container)
    public LinearLayout mIconContainer;

    /**
     * Shown or hidden by the adapter. It is also given the same click listener as the whole row.
     */
    @BindView(R2.id.select_iv)
    public CheckBox mSelectedCB;

    @BindView(R2.id.delete_iv)
    public ImageView mCloseBT;

    @BindView(R2.id.unregistered_flag_iv)
    public ImageView mUnregisteredFlagIV;

    @BindView(R2.id.bot_tag_iv)
    public ImageView mBotTagIV;

    @BindView(R2.id.name_tv)
    public TextView mNameTV;

    /**
     * Personal status view, filled or hidden by the chatter binder.
     */
    @BindView(R2.id.status)
    public UserStatusLinearLayout mUserStatus;

    @BindView(R2.id.work_status_tv)
    public TextView mWorkStatusTV;

    @BindView(R2.id.description_tv)
    public TextView mDescriptionTV;

    /**
     * External tag, shown by the adapter for cross-tenant items.
     */
    @BindView(R2.id.tag_tv)
    public TextView mTagTV;
}
