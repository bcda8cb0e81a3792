/*
 * Chooses and builds the row views for thread messages in a MultiTypeAdapter. getItemViewType maps
 * each message type to an integer code, and createItemHolderView turns that code back into a
 * content holder, so the two methods must agree on every number. Every holder returned is a
 * ReplyMessageHolderView wrapping the content holder, built with the factory's context, chat,
 * adapter, callbacks and current prefix. File messages get their holder from the old-app module,
 * which is fetched through LarkModuleManager when the factory is created.
 */
package com.ss.android.lark.chatthread.view;

import android.content.Context;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.CardContent;
import com.ss.android.lark.chatbase.view.BaseChatListItemUICallbacks;
import com.ss.android.lark.chatbase.view.item.AudioMessageHolderView;
import com.ss.android.lark.chatbase.view.item.CardMessageHolderView;
import com.ss.android.lark.chatbase.view.item.ImageMessageHolderView;
import com.ss.android.lark.chatbase.view.item.MediaMessageHolderView;
import com.ss.android.lark.chatbase.view.item.MergeForwardMessageHolderView;
import com.ss.android.lark.chatbase.view.item.PostHeaderHolderView;
import com.ss.android.lark.chatbase.view.item.ShareGroupChatMessageHolderView;
import com.ss.android.lark.chatbase.view.item.StickerMessageHolderView;
import com.ss.android.lark.chatbase.view.item.TextMessageHolderView;
import com.ss.android.lark.chatbase.view.item.VoteCardHeaderHolderView;
import com.ss.android.lark.chatthread.view.item.ReplyMessageHolderView;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.widget.recyclerview.MultiTypeAdapter;
import com.ss.android.lark.widget.recyclerview.MultiTypeItemHolderView;

public class ThreadItemViewFactory implements MultiTypeAdapter.ItemTypeViewFactory<MessageInfo> {
    /**
     * Looked up once per factory instance and used only for FILE rows.
     */
    IOldAppModule oldAppModule = LarkModuleManager.getModule(IOldAppModule.class);
    private BaseChatListItemUICallbacks callbacks;
    private ChatThreadAdapter adapter;
    private Context context;
    private final Chat chat;
    /**
     * The current user, received as the me argument and passed to post and text holders.
     */
    private final Chatter chatter;
    /**
     * Null until setPrefix is called.
     */
    private CharSequence prefix;

    public ThreadItemViewFactory(Context context, Chat chat, Chatter me, ChatThreadAdapter adapter, BaseChatListItemUICallbacks callbacks) {
        this.context = context;
        this.chat = chat;
        this.chatter = me;
        this.adapter = adapter;
        this.callbacks = callbacks;
    }

    @Override
    public int getItemViewType(MessageInfo messageInfo) {
        // The value stays -1 for message types not listed below and for cards that are neither
        // vote, text nor vchat; the switch's default in createItemHolderView turns -1 into a text
        // holder.
        int type = -1;
        Message msg = messageInfo.getMessage();
        Message.Type msgType = msg.getType();
        if (msgType == Message.Type.POST) {
            type = 0;
        } else if (msgType == Message.Type.TEXT) {
            type = 1;
        } else if (msgType == Message.Type.IMAGE) {
            type = 2;
        } else if (msgType == Message.Type.AUDIO) {
            type = 3;
        } else if (msgType == Message.Type.FILE) {
            type = 4;
        } else if (msgType == Message.Type.SHARE_GROUP_CHAT) {
            type = 5;
        } else if (msgType == Message.Type.STICKER) {
            type = 6;
        } else if (msgType == Message.Type.CARD) {
            // The content is cast straight to CardContent, so a CARD message is expected to carry
            // one.
            CardContent content = (CardContent) messageInfo.getMessage().getMessageContent();
            if (content.getType() == CardContent.Type.VOTE) {
                type = 8;
            } else if (content.getType() == CardContent.Type.TEXT || content.getType() == CardContent.Type.VCHAT) {
                type = 9;
            } else {
                type = -1;
            }
        } else if (msgType == Message.Type.MERGE_FORWARD) {
            // The codes do not follow the order of the checks: MERGE_FORWARD is 7 and MEDIA is 10,
            // and these numbers must match the cases in the switch below.
            type = 7;
        } else if (msgType == Message.Type.MEDIA) {
            type = 10;
        }
        return type;
    }

    @Override
    public MultiTypeItemHolderView createItemHolderView(int viewType) {
        MultiTypeItemHolderView holder = null;
        // A new wrapper is made on each call, before the content holder, and takes the prefix
        // value of this moment, so a later setPrefix affects only holders created after it.
        ReplyMessageHolderView replyMessageHolderView = new ReplyMessageHolderView(context, prefix, adapter, chat, callbacks);
        switch (viewType) {
            case 0: {
                holder = new PostHeaderHolderView(context, chat, chatter, callbacks);
            }
            break;
            case 1: {
                holder = new TextMessageHolderView(context, chat, chatter, callbacks);
            }
            break;
            case 2: {
                holder = new ImageMessageHolderView(context, callbacks);
            }
            break;
            case 3: {
                holder = new AudioMessageHolderView(context, adapter);
            }
            break;
            case 4: {
                // Built by the old-app module, which is told whether the chat is secret.
                holder = oldAppModule.createMessageHolderView(context, chat.isSecret());
            }
            break;
            case 5:
                holder = new ShareGroupChatMessageHolderView(context);
                break;
            case 6:
                holder = new StickerMessageHolderView(context, callbacks);
                break;
            case 7:
                holder = new MergeForwardMessageHolderView(context);
                break;
            case 8: {
                holder = new VoteCardHeaderHolderView(context, callbacks);
            }
            break;
            case 9: {
                holder = new CardMessageHolderView(context);
            }
            break;
            case 10: {
                holder = new MediaMessageHolderView(context, callbacks);
            }
            break;

            // Any unknown code, including -1, falls back to a text holder, so no row is left
            // without a view.
            default:
                holder = new TextMessageHolderView(context, chat, chatter, callbacks);
                break;
        }
        // The chosen content holder goes inside the wrapper, and the wrapper, not the content
        // holder, is what the adapter receives.
        replyMessageHolderView.setItemHolderView(holder);
        return replyMessageHolderView;
    }

    public void setPrefix(CharSequence prefix) {
        this.prefix = prefix;
    }


}
