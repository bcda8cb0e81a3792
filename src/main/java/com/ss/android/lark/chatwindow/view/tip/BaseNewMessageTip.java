package com.ss.android.lark.chatwindow.view.tip;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * A floating tip over the chat's message list that tells of unread messages out of sight (above
 * or below, as the arrow shows) and takes the user there when tapped. Subclasses say where the tip
 * sits, how many messages it counts and which position a tap goes to.
 */
public abstract class BaseNewMessageTip {

    /** What a tap on the tip asks for: a given unread message, or a position in the chat. */
    public interface OnTipClickListener {
        void onMessageTipClick(Message message);

        void onPositionTipClick(int position, boolean isLatest);
    }

    protected final Context context;
    protected final View tipView;
    protected Chat chat;
    /** The unread messages the tip points to, newest first. */
    protected final List<Message> unreadMessages = new ArrayList<>();

    BaseNewMessageTip(Context context, View tipView) {
        this.context = context;
        this.tipView = tipView;
    }

    /** Whether the tip's arrow points up (unread messages above the list's top). */
    abstract boolean isArrowUp();

    /** Places the tip over the list. */
    abstract FrameLayout.LayoutParams adjustLayoutParams(FrameLayout.LayoutParams params);

    /** How many unread messages the tip counts. */
    protected abstract int getUnreadCountAfterPosition();

    /** The chat position a tap on the tip goes to. */
    protected abstract int getPosition();

    /** A tip shows only once it knows its chat. */
    public boolean canShow() {
        return chat != null;
    }

    /** Messages that are gone (recalled, deleted) are no longer pointed to. */
    public void removeMessages(List<Message> removeMessages) {
        unreadMessages.removeAll(removeMessages);
    }
}
