package com.ss.android.lark.chatwindow.view.tip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the chat window's new-message tip: keeps the unread messages above the list's top (through
 * {@link NewMessageTopTip}), shows or hides the tip view as messages load, get seen or the screen
 * asks for it, and turns a tap into a jump to the oldest unread message (or the first unread
 * position when that message is not loaded).
 */
public class NewMessageTipController {

    private final NewMessageTip tipView;
    private final NewMessageTopTip topTip;
    private BaseNewMessageTip.OnTipClickListener onTipClickListener;
    /** Hidden on the screen's request (multi-select); {@link #show()} lifts it. */
    private boolean suppressed;
    private boolean keyboardShown;
    /** The first unread message was reached (seen or tapped to): the tip stays away until a new load. */
    private boolean reached;
    private boolean destroyed;
    private int bottomMargin;

    /** The keyboard sits under the list; the top tip's place does not depend on it. */
    public NewMessageTipController(Context context, NewMessageTip tipView, LarkChatKeyBoard keyboard) {
        this.tipView = tipView;
        this.topTip = new NewMessageTopTip(context, tipView);
        tipView.setVisibility(View.GONE);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTipClick();
            }
        });
    }

    public void setOnTipClickListener(BaseNewMessageTip.OnTipClickListener listener) {
        this.onTipClickListener = listener;
    }

    /** The chat changed (read position, last message): the count follows it. */
    public void updateChat(Chat chat) {
        if (chat == null) {
            return;
        }
        topTip.setChat(chat);
        showTip();
    }

    public void refresh(Chat chat) {
        updateChat(chat);
    }

    /** A fresh load of the chat's unread messages. */
    public void setMessages(List<Message> messages, Chat chat) {
        topTip.unreadMessages.clear();
        reached = false;
        topTip.setMessagesAndChat(messages == null ? new ArrayList<Message>() : messages, chat);
    }

    /** Messages that came in; those past the chat's last message are not counted. */
    public void addMessages(List<Message> messages, Chat chat) {
        if (chat != null) {
            topTip.setChat(chat);
        }
        if (messages != null) {
            topTip.addMessages(new ArrayList<>(messages));
        }
    }

    /** While the list loads the tip keeps away; once loaded it shows the loaded unread messages. */
    public void updateMessages(List<Message> messages, Chat chat, boolean loading) {
        if (loading || chat == null) {
            tipView.setVisibility(View.GONE);
            return;
        }
        setMessages(messages, chat);
        showTip();
    }

    /** Messages now on screen are read: they leave the tip, and reaching the first unread ends it. */
    public void onMessagesVisible(List<Message> messages) {
        if (messages == null || messages.isEmpty() || topTip.chat == null) {
            return;
        }
        topTip.unreadMessages.removeAll(messages);
        int firstUnreadPosition = topTip.getPosition();
        for (Message message : messages) {
            if (message.getPosition() <= firstUnreadPosition) {
                reached = true;
                break;
            }
        }
        showTip();
    }

    public boolean hasUnreadMessages() {
        return !destroyed && !reached && topTip.chat != null && topTip.canShow();
    }

    public void hide() {
        suppressed = true;
        tipView.setVisibility(View.GONE);
    }

    public void show() {
        suppressed = false;
        showTip();
    }

    public void onKeyboardShown() {
        keyboardShown = true;
        tipView.setVisibility(View.GONE);
    }

    public void onKeyboardHidden() {
        keyboardShown = false;
        showTip();
    }

    /** The height of the tool box under the list, which the tip keeps clear of. */
    public void setBottomMargin(int height) {
        bottomMargin = height;
        ViewGroup.LayoutParams params = tipView.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).bottomMargin = height;
            tipView.setLayoutParams(params);
        }
    }

    /** Shows the tip with its count when there are unread messages above, else hides it. */
    public void showTip() {
        if (destroyed || suppressed || keyboardShown || !hasUnreadMessages()) {
            tipView.setVisibility(View.GONE);
            return;
        }
        tipView.setArrowUp(topTip.isArrowUp());
        tipView.setUnreadCount(topTip.getUnreadCountAfterPosition());
        ViewGroup.LayoutParams params = tipView.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameParams = topTip.adjustLayoutParams((FrameLayout.LayoutParams) params);
            frameParams.bottomMargin = bottomMargin;
            tipView.setLayoutParams(frameParams);
        }
        tipView.setVisibility(View.VISIBLE);
    }

    public void destroy() {
        destroyed = true;
        onTipClickListener = null;
        topTip.unreadMessages.clear();
        tipView.setOnClickListener(null);
        tipView.setVisibility(View.GONE);
    }

    private void onTipClick() {
        BaseNewMessageTip.OnTipClickListener listener = onTipClickListener;
        if (listener == null || topTip.chat == null) {
            return;
        }
        reached = true;
        tipView.setVisibility(View.GONE);
        if (!topTip.unreadMessages.isEmpty()) {
            // newest first: the last one is the oldest unread message
            listener.onMessageTipClick(topTip.unreadMessages.get(topTip.unreadMessages.size() - 1));
        } else {
            int position = topTip.getPosition();
            listener.onPositionTipClick(position, position == topTip.chat.getLastMessagePosition());
        }
    }
}
