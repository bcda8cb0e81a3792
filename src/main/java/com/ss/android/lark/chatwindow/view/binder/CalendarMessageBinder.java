/*
 * Binds a calendar message by delegating to the MultiTypeItemHolderView stored as a tag on the
 * reply holder's item view, passing it the row's MessageInfo.
 */
package com.ss.android.lark.chatwindow.view.binder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.viewholder.ChatWindowCommonHolder;
import com.ss.android.lark.widget.recyclerview.MultiTypeItemHolderView;

public class CalendarMessageBinder implements DataBinder<ChatWindowCommonHolder, MessageUIItem> {
    private final Context context;

    public CalendarMessageBinder(Context context) {
        this.context = context;
    }

    @Override
    public void bind(ChatWindowCommonHolder holder, int position, MessageUIItem data) {
        // The tag under tag_item_holder_view must be set when the reply holder is created; if it
        // is absent, the call fails with NullPointerException.
        RecyclerView.ViewHolder replyHolder = holder.getReplyHolder();
        ((MultiTypeItemHolderView) replyHolder.itemView.getTag(R.id.tag_item_holder_view)).bindData(replyHolder, position, data.getMessageInfo());
    }
}
