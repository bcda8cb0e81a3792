/*
 * Binds a merge-forward message bubble. It shows two fields of the MergeForwardInfo built from the
 * content, opens the detail screen on click and uses the shared long-click handling.
 */
package com.ss.android.lark.chatwindow.view.binder;

import android.content.Context;
import android.view.View;

import com.ss.android.lark.chat.dto.mergeforward.MergeForwardInfo;
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent;
import com.ss.android.lark.chat.service.impl.MergeForwardService;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.viewholder.ChatWindowCommonHolder;
import com.ss.android.lark.chatwindow.view.viewholder.MergeForwardMessageContentHolder;
import com.ss.android.lark.mergeforward.MergeForwardLauncher;

public class MergeForwardMessageBinder implements DataBinder<ChatWindowCommonHolder, MessageUIItem> {
    private Context context;

    public MergeForwardMessageBinder(Context context) {
        this.context = context;
    }

    /**
     * When content is null the text views are cleared, so a recycled holder does not keep its previous
     * texts. Click and long click are set on the whole content view either way, and the click
     * passes content as is, null included.
     */
    @Override
    public void bind(final ChatWindowCommonHolder holder, int position, final MessageUIItem item) {
        final MergeForwardMessageContentHolder contentHolder =
                (MergeForwardMessageContentHolder) holder.getReplyHolder();
        final MergeForwardContent content = (MergeForwardContent) item.getMessageInfo()
                .getMessage().getMessageContent();

        if (content != null) {
            // The info is rebuilt by the service on every bind. The title view gets info.chatId
            // and the content view gets info.messageId.
            final MergeForwardInfo info = MergeForwardService.getInstance().buildMergeForwardInfo(content);
            contentHolder.mTitleTV.setText(info.chatId);
            contentHolder.mContentTV.setText(info.messageId);
        } else {
            contentHolder.mTitleTV.setText("");
            contentHolder.mContentTV.setText("");
        }

        // Listeners go on holder.bubbleContent, not on the content holder's views. Because content
        // is final, each listener opens the message bound at that time, even after the holder is
        // recycled and rebound.
        holder.bubbleContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MergeForwardLauncher.launchDetail(context, content);
            }
        });

        holder.bubbleContent.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Long click goes to the shared handler with the whole common holder, like the
                // other binders.
                return ChatWindowMessageBinder.handleLongClick(v, holder);
            }
        });

    }

}
