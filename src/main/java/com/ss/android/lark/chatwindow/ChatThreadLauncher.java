package com.ss.android.lark.chatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.easyrouter.RouteIntent;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.service.impl.ChatService;
import com.ss.android.lark.chat.service.impl.MessageService;
import com.ss.android.lark.log.Log;
import com.ss.android.thread.CoreThreadPool;

/**
 * Opens a message's reply thread (route "/chat/thread", ChatThreadActivity) with the chat and the
 * root message it shows, as the thread screen reads them ("extra.chat", "extra.message",
 * "extra.selfChatter": the root message's sender).
 */
public class ChatThreadLauncher {
    private static final String TAG = "ChatThreadLauncher";

    /** Opens the thread of the root message with this id; the message and its chat are looked up first. */
    public static void launchByRootId(final Context context, final String rootId) {
        if (TextUtils.isEmpty(rootId)) {
            Log.e(TAG, "open thread failed, root id is empty");
            return;
        }
        CoreThreadPool.getInstance().getCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                final MessageInfo rootInfo = MessageService.getInstance().getMessageInfo(rootId);
                if (rootInfo == null) {
                    Log.e(TAG, "open thread failed, no root message: " + rootId);
                    return;
                }
                open(context, rootInfo.getMessageSender(), rootInfo);
            }
        });
    }

    /** Opens the thread whose root is the given message. */
    public static void launch(final Context context, final Chatter sender, final MessageInfo rootInfo) {
        CoreThreadPool.getInstance().getCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                open(context, sender, rootInfo);
            }
        });
    }

    private static void open(final Context context, Chatter sender, MessageInfo rootInfo) {
        final Chat chat = ChatService.getInstance().getChat(rootInfo.getMessage().getChatId());
        if (chat == null) {
            Log.e(TAG, "open thread failed, no chat: " + rootInfo.getMessage().getChatId());
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putSerializable("extra.chat", chat);
        bundle.putSerializable("extra.message", rootInfo);
        bundle.putSerializable("extra.selfChatter", sender);
        UICallbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                RouteIntent intent = EasyRouter.build("/chat/thread").withBundle(bundle);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.open(context);
            }
        });
    }
}
