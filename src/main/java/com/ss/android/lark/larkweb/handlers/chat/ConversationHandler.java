/*
 * JS API handler that opens a chat by its id. handle casts the payload to Params, openConversation
 * checks the context and chatId, and openChat asks the chat module to open the chat with a profile
 * source type. Unless the callback is null, in which case nothing happens at all, the page
 * receives {"code":N}: 0 when the chat was requested, 1 when the context or the chat id was
 * missing.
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
 * Description: 打开会话
 */

public class ConversationHandler extends AbstractJSApiHandler {

    /**
     * Taken from the fragment once, at construction; it is null if the fragment was not attached
     * then.
     */
    Context context;

    @Override
    public void handle(Object o, CallBackFunction callback) {
        openConversation((Params) o, callback);
    }

    static class Params implements BaseJSModel {
        public String chatId;
    }

    public ConversationHandler(Fragment fragment) {
        this.context = fragment.getContext();

    }

    /**
     * openConversation
     * {"code":0}
     */
    public void openConversation(Params params, CallBackFunction callback) {
        // Checked first, so a missing callback also prevents the chat from opening.
        if (callback == null) {
            return;
        }
        if (context == null) {
            sendResult(callback, "1");
            return;
        }

        String chatId = params.chatId;
        if (TextUtils.isEmpty(chatId)) {
            sendResult(callback, "1");
            return;
        }

        String code = openChat(chatId);
        sendResult(callback, code);

    }

    private void sendResult(CallBackFunction callback, String code) {
        // Builds the JSON by string concatenation with the code unquoted; for example, "1" gives
        // {"code":1}.
        callback.onCallBack("{\"code\":" + code + "}");
    }

    public String openChat(String chatId) {
        LarkModuleManager.getModule(IChatModule.class).openChat(context, ChatBundle.builder()
                .chatId(chatId)
                .sourceType(PerfeEnterChatMonitor.PerfLoadChat.SourceType.PROFILE)
                .build());
        // Always reports success; no result from the chat module is checked.
        return "0";
    }
    @Override
    public boolean needPermission() {
        return true;
    }
}
