/*
 * Holds the label and check-label views of a system message row, bound by ButterKnife in the
 * constructor, plus the message item that only toString reads.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.chat.impl.R2;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;

public class LarkChatWindowSystemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R2.id.system_label)
    public TextView mSystemTV;

    @BindView(R2.id.system_message_check_label)
    public View mSystemCheckLabel;

    private MessageUIItem messageItem;

    public LarkChatWindowSystemViewHolder(View itemView) {
        super(itemView);
        // Fills both @BindView fields and throws IllegalStateException if either id is missing
        // from itemView.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public String toString() {
        return super.toString() + (messageItem != null ? messageItem.toString() : " null data");
    }

    public void setMessageItem(MessageUIItem item) {
        this.messageItem = item;
    }

}
