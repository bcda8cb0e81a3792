/*
 * Binds a shared calendar event message by handing its message info to the item view stored as a
 * tag on the reply holder's root view, and sends long presses on that view to the chat window's
 * common long-click handling.
 */
package com.ss.android.lark.chatwindow.view.binder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.viewholder.ChatWindowCommonHolder;
import com.ss.android.lark.widget.recyclerview.MultiTypeItemHolderView;

public class ShareCalendarEventMessageBinder implements DataBinder<ChatWindowCommonHolder, MessageUIItem> {

    private final Context context;

    public ShareCalendarEventMessageBinder(Context context) {
        this.context = context;
    }

    @Override
    public void bind(ChatWindowCommonHolder holder, int position, MessageUIItem item) {
        RecyclerView.ViewHolder viewHolder = holder.getReplyHolder();
        // The tag is cast without a check, so the reply holder's item view must carry a
        // MultiTypeItemHolderView under this id.
        MultiTypeItemHolderView calendarEventShareView = (MultiTypeItemHolderView) viewHolder.itemView.getTag(R.id.tag_item_holder_view);
        calendarEventShareView.bindData(viewHolder, position, item.getMessageInfo());
        calendarEventShareView.setOnItemLongClickListener((v, x, data) -> ChatWindowMessageBinder.handleLongClick(v, holder));
    }
}
