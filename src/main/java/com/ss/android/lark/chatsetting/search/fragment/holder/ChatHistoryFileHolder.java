/*
 * Holds the icon, title and subtitle views of one file row in a RecyclerView, filled by
 * ButterKnife through ChatHistoryFileHolder_ViewBinding when the holder is built.
 */
package com.ss.android.lark.chatsetting.search.fragment.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.module.R;

public class ChatHistoryFileHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_icon)
    public LKUIRoundedImageView iconIV;
    @BindView(R.id.tv_title)
    public TextView titleTV;
    @BindView(R.id.tv_sub_title)
    public TextView subTitleTV;

    public ChatHistoryFileHolder(View itemView) {
        super(itemView);
        // An id missing from itemView makes this call throw.
        ButterKnife.bind(this, itemView);
    }
}
