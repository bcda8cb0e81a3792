/*
 * Maps card content types to binders and dispatches each bind to the binder registered for the
 * message's card type. Binders are built once in the constructor. A null card content or a type
 * with no entry binds nothing.
 */
package com.ss.android.lark.chatwindow.view.binder;

import android.content.Context;

import com.ss.android.lark.chat.entity.message.content.CardContent;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.viewholder.ChatWindowCommonHolder;

import java.util.HashMap;
import java.util.Map;

public class CardMessageContentBinderFactory {
    private final Context context;
    private Map<CardContent.Type, DataBinder<ChatWindowCommonHolder, MessageUIItem>> binders;

    public CardMessageContentBinderFactory(Context context) {
        this.context = context;
        // The map must exist before registerBinders fills it.
        this.binders = new HashMap<>();
        registerBinders();
    }

    private void registerBinders() {
        this.binders.put(CardContent.Type.VOTE, new VoteCardMessageContentBinder(context));

        //文本消息
        this.binders.put(CardContent.Type.TEXT, new CardMessageContentBinder(context));
        // TEXT and VCHAT each get their own CardMessageContentBinder; it is the same class, and
        // the video-chat differences are handled inside it.
        this.binders.put(CardContent.Type.VCHAT, new CardMessageContentBinder(context));
    }

    public void bind(ChatWindowCommonHolder holder, int position, MessageUIItem item) {
        CardContent cardContent = (CardContent) item.getMessage().getMessageContent();
        if (cardContent == null) {
            return;
        }
        CardContent.Type type = cardContent.getType();
        DataBinder<ChatWindowCommonHolder, MessageUIItem> binder = binders.get(type);
        if (binder != null) {
            binder.bind(holder, position, item);
        }
    }
}
