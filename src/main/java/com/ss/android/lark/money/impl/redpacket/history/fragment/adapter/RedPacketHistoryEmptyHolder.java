package com.ss.android.lark.money.impl.redpacket.history.fragment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Holder for the empty footer row. Its constructor binds mEmptyTV through ButterKnife, and the
 * adapter then fills that view with the text for the history type.
 */
public class RedPacketHistoryEmptyHolder extends RecyclerView.ViewHolder {
    @BindView(2131493372)
    public TextView mEmptyTV;

    public RedPacketHistoryEmptyHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
