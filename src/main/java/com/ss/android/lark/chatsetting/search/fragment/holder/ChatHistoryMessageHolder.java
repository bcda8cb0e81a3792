/*
 * Holds the icon, title, subtitle and time views of one message row in a RecyclerView. ButterKnife
 * fills them in the constructor through ChatHistoryMessageHolder_ViewBinding.
 */
package com.ss.android.lark.chatsetting.search.fragment.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.module.R;

public class ChatHistoryMessageHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_icon)
    public LKUIRoundedImageView iconIV;
    @BindView(R.id.tv_title)
    public TextView titleTV;
    @BindView(R.id.tv_sub_title)
    public TextView subTitleTV;
    @BindView(R.id.tv_time)
    public TextView timeTV;

    public ChatHistoryMessageHolder(View itemView) {
        super(itemView);
        // An id missing from the row layout makes this call throw.
        ButterKnife.bind(this, itemView);
    }
}
