/*
 * A ViewHolder for one history row whose five views are filled by ButterKnife from the ids in the
 * @BindView annotations.
 */
package com.ss.android.lark.money.impl.redpacket.history.fragment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.money.impl.R;

/**
 * A record row of the history: avatar, name, amount, date and status.
 */
public class RedPacketHistoryHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.red_packet_history_item_avatar)
    public ImageView mAvatarIV;
    @BindView(R.id.red_packet_history_item_name)
    public TextView mNameTV;
    @BindView(R.id.red_packet_history_item_money)
    public TextView mMoneyTV;
    @BindView(R.id.red_packet_history_item_date)
    public TextView mDateTV;
    @BindView(R.id.red_packet_history_item_status)
    public TextView mStatusTV;

    public RedPacketHistoryHolder(View itemView) {
        super(itemView);
        // Binding in the constructor means the fields are set before the adapter puts any data
        // into the row.
        ButterKnife.bind(this, itemView);
    }
}
