/*
 * Drives the top-of-screen "new messages" tip in a chat window by tracking how many messages lie
 * between the reader's read position and the chat's last message. setChat or setMessagesAndChat
 * stores the chat and derives the read and last-message badge counts, each one higher than the
 * chat reports. The unread count and the show decision are computed from those values, so one of
 * these setters has to run before canShow or getPosition. addMessages and removeMessages keep the
 * inherited unreadMessages list and the last-message bound in step, and adjustLayoutParams pins
 * the tip centered under the title bar.
 */
package com.ss.android.lark.chatwindow.view.tip;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.CollectionUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class NewMessageTopTip extends BaseNewMessageTip {
    private static int titleHeight = UIHelper.getDimens(R.dimen.title_height);
    /**
     * Places the tip 20dp below the title bar height.
     */
    private static int topMarginOffset = titleHeight + UIHelper.dp2px(20f);
    /**
     * Read position plus one; getPosition returns it only while it is past the chat's first
     * message position.
     */
    private int readPosition;
    private int readBadgeCount;
    /**
     * 会话中最后一条消息的排序
     */
    private int lastMessageBadgeCount = -1;

    NewMessageTopTip(Context context, View tipView) {
        super(context, tipView);
    }

    @Override
    boolean isArrowUp() {
        return true;
    }

    public void setChat(Chat chat) {
        // Both counts are stored one higher than the chat reports; the unread count is their
        // difference, so the shift cancels out, e.g. read 10 and last 15 give 16 - 11 = 5.
        readBadgeCount = chat.getReadPositionBadgeCount() + 1;
        readPosition = chat.getReadPosition() + 1;
        this.chat = chat;
        lastMessageBadgeCount = chat.getLastMessagePositionBadgeCount() + 1;
    }

    public void addMessages(List<Message> newUnreadMessages) {
        for (Iterator<Message> iterator = newUnreadMessages.iterator();
             iterator.hasNext(); ) {
            Message message = iterator.next();
            // if the new unread message is larger than current last message, should not show in tip
            if (message.getBadgeCount() >= lastMessageBadgeCount) {
                // Removes from the caller's own list, so filtered messages also vanish from the
                // list passed in; with the initial bound of -1, every message with a badge count
                // of -1 or more is dropped.
                iterator.remove();
            }
        }
        // add new message to current messages
        CollectionUtils.addAll(unreadMessages, newUnreadMessages);
        // Sorting by Message's natural order and then reversing leaves unreadMessages in the
        // opposite order; new messages are merged into those already held, not swapped in.
        Collections.sort(unreadMessages);
        Collections.reverse(unreadMessages);
    }

    public void setMessagesAndChat(List<Message> unreadMessages, Chat chat) {
        this.readBadgeCount = chat.getReadPositionBadgeCount() + 1;
        this.readPosition = chat.getReadPosition() + 1;
        // Unlike addMessages, these messages are not filtered against the last-message bound,
        // which is only set afterwards.
        CollectionUtils.addAll(this.unreadMessages, unreadMessages);
        Collections.sort(this.unreadMessages);
        Collections.reverse(this.unreadMessages);
        this.chat = chat;
        lastMessageBadgeCount = chat.getLastMessagePositionBadgeCount() + 1;
    }

    @Override
    FrameLayout.LayoutParams adjustLayoutParams(FrameLayout.LayoutParams params) {
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        params.topMargin = topMarginOffset;
        return params;
    }

    @Override
    protected int getUnreadCountAfterPosition() {
        // Number of messages past the read position, e.g. 16 - 11 = 5; zero or less means there is
        // nothing to point to.
        return lastMessageBadgeCount - readBadgeCount;
    }

    @Override
    public boolean canShow() {
        // Reads the stored chat, so a chat must be set first; the tip shows only when the chat is
        // flagged NEWEST_UNREAD, the base checks pass and at least one message lies past the read
        // position.
        return chat.getMessagePosition() == Chat.MessagePosition.NEWEST_UNREAD
                && super.canShow()
                && getUnreadCountAfterPosition() > 0;
    }

    @Override
    protected int getPosition() {
        // Falls back to the last message position when the read position is at or before the first
        // message.
        if (readPosition > chat.getFirstMessagePosition()) {
            return readPosition;
        } else {
            return chat.getLastMessagePosition();
        }
    }

    @Override
    public void removeMessages(List<Message> removeMessages) {
        // 需要更新最后一条消息的位置
        for (Message removeMessage : removeMessages) {
            int badgeCount = removeMessage.getBadgeCount();
            // Lowers the bound to the smallest removed badge count, e.g. a bound of 16 with
            // removals at 14 and 12 ends at 12, which shrinks the unread count; removals at or
            // above the bound leave it unchanged.
            if (lastMessageBadgeCount > badgeCount) {
                lastMessageBadgeCount = badgeCount;
            }
        }
        super.removeMessages(removeMessages);
    }

    /**
     * Despite its name, this only reports whether any message lies past the read position.
     */
    public boolean getFirstUnreadMessage() {
        return getUnreadCountAfterPosition() > 0;
    }
}
