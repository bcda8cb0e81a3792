/*
 * Binds a file message by delegating to the MultiTypeItemHolderView tagged on the reply holder's
 * item view. It strips the row's content layout of background and padding, and routes long presses
 * to ChatWindowMessageBinder's shared long-click handling.
 */
package com.ss.android.lark.chatwindow.view.binder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.viewholder.ChatWindowCommonHolder;
import com.ss.android.lark.widget.recyclerview.MultiTypeAdapter;
import com.ss.android.lark.widget.recyclerview.MultiTypeItemHolderView;

public class FileMessageBinder implements DataBinder<ChatWindowCommonHolder, MessageUIItem> {
    private final Context context;

    public FileMessageBinder(Context context) {
        this.context = context;
    }

    @Override
    public void bind(ChatWindowCommonHolder holder, int position, MessageUIItem item) {
        RecyclerView.ViewHolder viewHolder = holder.getReplyHolder();
        // The tag must be set when the reply holder is created, or the bindData call below fails
        // with NullPointerException.
        MultiTypeItemHolderView itemHolderView = (MultiTypeItemHolderView) viewHolder.itemView.getTag(R.id.tag_item_holder_view);
        itemHolderView.bindData(viewHolder, position, item.getMessageInfo());
        // This runs after bindData and leaves the content layout with no background and zero
        // padding on every side.
        holder.contentLayout.setBackground(null);
        holder.contentLayout.setPadding(0, 0, 0, 0);
        // The listener is replaced on each bind. It ignores the position and data it receives, and
        // passes the row's common holder to handleLongClick, whose result becomes the long-click
        // result.
        itemHolderView.setOnItemLongClickListener((MultiTypeAdapter.OnItemLongClickListener<MessageInfo>)
                (view, position1, data) -> ChatWindowMessageBinder.handleLongClick(view, holder));
    }
}
