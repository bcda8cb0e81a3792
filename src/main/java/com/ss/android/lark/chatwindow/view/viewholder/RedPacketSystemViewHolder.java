/*
 * Holds the one text view of a red packet system row, bound by ButterKnife; it has no create
 * factory, so callers supply an already inflated view.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.chat.impl.R;

public class RedPacketSystemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.red_packet_system_tv)
    public TextView mSystemTV;

    public RedPacketSystemViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
