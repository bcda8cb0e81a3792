/*
 * JS API handler that opens a one-to-one chat with the user whose id arrives as chatterId.
 * openP2pChat checks the id and the activity context, and openP2pChatWithUser asks the chat module
 * to open the chat. sendResult then answers with {"code":0} when the chat was launched, or
 * {"code":1} when the id is empty or the context is null.
 */
package com.ss.android.lark.larkweb.handlers.chat;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.BaseJSModel;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;

/**
 * Description: 打开p2p chat
 */

public class P2pChatHandler extends AbstractJSApiHandler {

    /**
     * The fragment's activity, taken once at construction; it is null if the fragment had no
     * activity then.
     */
    Context context;

    @Override
    public void handle(Object o, CallBackFunction callback) {
        openP2pChat((Params) o, callback);
    }

    static class Params implements BaseJSModel {
        public String chatterId;
    }

    public P2pChatHandler(Fragment fragment) {
        this.context = fragment.getActivity();

    }

    /**
     * openP2pChat
     * {"code":0}
     * 0,1
     */
    public void openP2pChat(Params params, CallBackFunction callback) {
        String userId = params.chatterId;
        // Both conditions must hold; otherwise code 1 is sent and no chat opens.
        if (!TextUtils.isEmpty(userId)
                && context != null) {
            sendResult(callback, openP2pChatWithUser(userId));
            return;
        }

        sendResult(callback, 1);
    }

    public int openP2pChatWithUser(String userId) {
        // Checks the context again because this public method can be called directly, without the
        // check in openP2pChat.
        if (context != null) {
            LarkModuleManager.getModule(IChatModule.class).openChat(context, ChatBundle.builder()
                    .chatterId(userId)
                    .sourceType(PerfeEnterChatMonitor.PerfLoadChat.SourceType.PROFILE)
                    .build());
            return 0;
        }

        return 1;
    }


    private void sendResult(CallBackFunction callback, int code) {
        // A null callback only suppresses the reply; the chat may still have been opened, unlike
        // in ConversationHandler, where a null callback stops everything.
        if (callback == null) {
            return;
        }
        callback.onCallBack("{\"code\":" + String.valueOf(code) + "}");
    }

    @Override
    public boolean needPermission() {
        return true;
    }
}
