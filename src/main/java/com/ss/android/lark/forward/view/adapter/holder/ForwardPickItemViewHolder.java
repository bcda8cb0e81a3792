/*
 * Holds the eight child views of one selectable row in the forward picker, from its checkbox to
 * its user status layout. The fields are public so adapter code can set them directly, and
 * ButterKnife.bind in the constructor assigns all of them before the holder is handed out.
 */
package com.ss.android.lark.forward.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.widget.status.UserStatusLinearLayout;

/**
 * 可选条目ViewHolder
 */
public class ForwardPickItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(2131495929) public CheckBox mSelectedCB;
    @BindView(2131496074) public LKUIRoundedImageView mSingleAvatarIV;
    @BindView(2131494993) public TextView mNameTV;
    @BindView(2131493541) public TextView mChatTag;
    @BindView(2131493776) public TextView mDescriptionTV;
    @BindView(2131496830) public ImageView mUnregisteredFlagIV;
    @BindView(2131493136) public ImageView mBotTagIV;
    @BindView(2131496878) public UserStatusLinearLayout mUserStatus;

    public ForwardPickItemViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
