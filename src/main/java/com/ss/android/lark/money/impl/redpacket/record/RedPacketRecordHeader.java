/*
 * Holds the header row view of the record list and its single text field, which ButterKnife binds.
 */
package com.ss.android.lark.money.impl.redpacket.record;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.money.impl.R;

public class RedPacketRecordHeader extends RecyclerView.ViewHolder {

    @BindView(R.id.red_packet_record_tv)
    public TextView mRecordTV;

    public RedPacketRecordHeader(View itemView) {
        super(itemView);
        // This must run after super so that itemView is set; it fills mRecordTV from
        // red_packet_record_tv.
        ButterKnife.bind(this, itemView);
    }

}
