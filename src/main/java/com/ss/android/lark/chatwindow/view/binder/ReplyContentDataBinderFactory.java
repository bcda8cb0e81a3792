package com.ss.android.lark.chatwindow.view.binder;

import android.content.Context;
import android.view.View;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.utils.MessageDisplayTextUtil;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.viewholder.ChatWindowCommonHolder;

/**
 * The quoted message above a reply: which message it is (the parent, else the thread's root) and
 * its content as one line of display text; when the parent is not the root, the root's text
 * follows on a second line.
 */
public class ReplyContentDataBinderFactory {

    public static Message getReplyMessage(MessageUIItem item) {
        MessageInfo info = item.getDisplayInfo();
        return info == null ? null : info.getMessage();
    }

    public static void bindContent(Context context, ChatWindowCommonHolder holder, int position, MessageUIItem item) {
        Message replyMessage = getReplyMessage(item);
        if (replyMessage == null) {
            return;
        }
        holder.replyImageView.setVisibility(View.GONE);
        holder.replyFirstEmojiTextView.setVisibility(View.VISIBLE);
        holder.replyFirstEmojiTextView.setText(MessageDisplayTextUtil.getDisplayText(context, replyMessage));

        MessageInfo root = item.getRootMessageInfo();
        if (root != null && root.getMessage() != null && item.getParentMessageInfo() != null
                && !root.getMessage().getId().equals(replyMessage.getId())) {
            holder.replySecondEmojiTextView.setVisibility(View.VISIBLE);
            holder.replySecondEmojiTextView.setText(MessageDisplayTextUtil.getDisplayText(context, root.getMessage()));
        } else {
            holder.replySecondEmojiTextView.setVisibility(View.GONE);
        }
    }
}
