/*
 * Holds the views of a date or time divider row, bound by ButterKnife in the constructor: the
 * date, time and day labels, the new-day and new-message dividers, and a check label. It also
 * keeps the TimeUIItem for toString.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.chat.impl.R2;
import com.ss.android.lark.chatwindow.view.bean.TimeUIItem;

public class LarkChatWindowTimeViewHolder extends RecyclerView.ViewHolder {

    @BindView(R2.id.new_day_tip)
    public View mNewDayTipView;

    @BindView(R2.id.date_label)
    public TextView mDateLabelTV;

    @BindView(R2.id.time_label)
    public TextView mTimeLabelTV;

    @BindView(R2.id.new_message_divider)
    public View mNewMsgDividerView;

    @BindView(R2.id.new_message_add_new_day)
    public View mNewMsgAddNewDayDividerView;

    @BindView(R2.id.day_label)
    public TextView mDayLabelTV;

    @BindView(R2.id.time_check_label)
    public View mTimeCheckLabel;

    /**
     * Read only by toString, and null until setTimeItem is called.
     */
    private TimeUIItem timeItem;

    public LarkChatWindowTimeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public String toString() {
        // Falls back to " null data" when no item is set, so a log line still tells an empty
        // holder apart.
        return super.toString() + (timeItem != null ? timeItem.toString() : " null data");
    }

    public void setTimeItem(TimeUIItem timeItem) {
        this.timeItem = timeItem;
    }
}
