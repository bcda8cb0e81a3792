/*
 * Turns each PUSH_MESSAGES payload from the SDK into message infos, fills in their read states,
 * and then walks the push's own id list. For each id with a parsed info, it refreshes the message
 * service's cache and sends one push command. Work runs on whatever thread the dispatcher calls
 * the listener on.
 */
package com.ss.android.lark.chat.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.PushMessages;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.parser.internal.ModelParserMessage;
import com.ss.android.lark.push.service.IPushModule;
import com.ss.android.lark.push.service.IPushService;
import com.ss.android.lark.sdk.PushDispatcher;

import java.io.IOException;
import java.util.Map;

/**
 * The SDK's pushes of new and changed messages (PUSH_MESSAGES): each message is held by the message
 * service and handed, with its read state, to the screens' "pushMessage" listeners under
 * "params_message_info".
 */
public class MessagePush {

    public void registerPushListeners() {
        // Tag, fromCache and fromLocal are ignored, so every PUSH_MESSAGES delivery is handled the
        // same way.
        PushDispatcher.getInstance().registerListener(Command.PUSH_MESSAGES, new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(byte[] bytes, String tag, boolean fromCache, boolean fromLocal) {
                onMessagesPushed(bytes);
            }
        });
    }

    void onMessagesPushed(byte[] bytes) {
        PushMessages push;
        try {
            push = PushMessages.ADAPTER.decode(bytes);
        } catch (IOException e) {
            Log.e("MessagePush", "cannot read PUSH_MESSAGES: " + e);
            return;
        }
        if (push.entity == null) {
            return;
        }
        Map<String, MessageInfo> infos = ModelParserMessage.parseMessageInfos(push.entity);
        // Read states are filled in before anything is sent on, so listeners get infos that
        // already carry them.
        ReadStateCompleteHelper.fillReadStatesFromMap(infos);
        IPushService pushService = LarkModuleManager.getModule(IPushModule.class).getPushService();
        // Pushes follow the order of message_ids, and an id with no parsed info is skipped.
        for (String id : push.message_ids) {
            MessageInfo info = infos.get(id);
            if (info == null) {
                continue;
            }
            MessageService.getInstance().updateMessage(info.getMessage());
            // A new JSONObject is built for each message, so every push command carries exactly
            // one info.
            JSONObject data = new JSONObject();
            data.put("params_message_info", info);
            pushService.pushCommand("PUSH_MESSAGES", "pushMessage", data, "");
        }
    }
}
