/*
 * Row holder for a search result list that exposes each row view as a public field for an adapter
 * to fill directly, bound from the item view by ButterKnife.
 */
package com.ss.android.lark.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.module.R;
import com.ss.android.lark.widget.EllipsizedEmojiconTextView;
import com.ss.android.lark.widget.status.UserStatusLinearLayout;

public class SearchViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.group_avatar)
    public ImageView mSingleAvatorIV;
    @BindView(R.id.group_name)
    public TextView mNameTV;
    @BindView(R.id.chat_tag)
    public TextView mTagTV;
    @BindView(R.id.group_description)
    public EllipsizedEmojiconTextView mDescriptionTV;
    @BindView(R.id.message_time)
    public TextView mTimeTV;
    @BindView(R.id.bot_tag)
    public ImageView mBotTagIV;
    @BindView(R.id.oncall_tag)
    public ImageView mOncallTagIV;
    @BindView(R.id.unregister_flag)
    public ImageView mUnRegisteredFlagIV;
    @BindView(R.id.user_status)
    public UserStatusLinearLayout mUserStatus;
    @BindView(R.id.workday_leave)
    public TextView mWorkStatusTV;

    public SearchViewHolder(View itemView) {
        super(itemView);
        // Binding must run first, because until it does every field is null and the next line
        // would throw.
        ButterKnife.bind(this, itemView);
        // Set once per holder, so the icon is not reassigned each time the holder is reused for
        // another row.
        mUnRegisteredFlagIV.setImageResource(R.drawable.icon_unregister);
    }

}
