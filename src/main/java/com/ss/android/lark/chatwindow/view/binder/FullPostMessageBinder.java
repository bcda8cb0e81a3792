/*
 * Binds a post (rich text) message by overriding only the content step of PostMessageBinder. It
 * reads the PostContent from the item's message and passes its filtered title, its rich text and
 * the current chat's announcement URL to the holder's post view. When the content is null, it logs
 * an error with the message id instead.
 */
package com.ss.android.lark.chatwindow.view.binder;

import android.content.Context;

import com.ss.android.lark.chat.entity.message.content.PostContent;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.viewholder.ChatWindowCommonHolder;
import com.ss.android.lark.chatwindow.view.viewholder.PostMessageContentHolder;
import com.ss.android.lark.log.Log;

public class FullPostMessageBinder extends PostMessageBinder {

    public FullPostMessageBinder(Context context) {
        super(context);
    }

    @Override
    protected void bindContent(final PostMessageContentHolder popupHolder, final ChatWindowCommonHolder holder,
                               final MessageUIItem item, boolean supportMoreButton) {
        PostContent postContent = (PostContent) item.getMessage().getMessageContent();
        // The click listener is cleared first, so a recycled holder drops any listener set by an
        // earlier bind. When the content is null, nothing replaces it.
        popupHolder.postChatView.setOnClickListener(null);
        if (postContent != null) {
            // Stays empty when the adapter has no chat, so setPostContent gets an empty string
            // rather than null.
            String gotoNewAnnouncementUrl = "";
            if (holder.msgListAdapter.getChat() != null) {
                gotoNewAnnouncementUrl = holder.msgListAdapter.getChat().getChatAnnouncement().getAnnounceUrl();
            }
            popupHolder.postChatView.setPostContent(postContent.getTitleWithFilter(),
                    postContent.getRichText(),
                    null,
                    item,
                    item.getDisplayInfo(),
                    supportMoreButton,
                    true,
                    false,
                    gotoNewAnnouncementUrl);
        } else {
            Log.e("Bind post message failed, empty postContent, msgId:" + item.getMessage().getId());
        }
    }

}
