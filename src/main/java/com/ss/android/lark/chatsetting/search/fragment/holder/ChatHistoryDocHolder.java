/*
 * Holds the views of one document row in a RecyclerView: icon, title, tag, subtitle and open icon.
 * The constructor fills the public fields through ButterKnife, which applies
 * ChatHistoryDocHolder_ViewBinding to the row view.
 */
package com.ss.android.lark.chatsetting.search.fragment.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.module.R;

public class ChatHistoryDocHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_icon)
    public LKUIRoundedImageView iconIV;
    @BindView(R.id.tv_title)
    public TextView titleTV;
    @BindView(R.id.tag_tv)
    public TextView mTagTv;
    @BindView(R.id.tv_sub_title)
    public TextView subTitleTV;
    @BindView(R.id.iv_open)
    public ImageView openIV;

    public ChatHistoryDocHolder(View itemView) {
        super(itemView);
        // Binding in the constructor means the fields are set before any adapter code can read
        // them.
        ButterKnife.bind(this,itemView);
    }
}
