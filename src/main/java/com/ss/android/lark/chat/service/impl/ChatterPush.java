/*
 * Subscribes to three SDK push commands and turns each decoded protobuf payload into a JSON object
 * that is dispatched to push listeners by a string key. Chatter updates and nickname changes also
 * evict the affected ids from ChatterCache. A chatter update for the logged-in user triggers a
 * further dispatch that carries that user's own chat. The constructor resolves its services once
 * from singletons and LarkModuleManager, and handlers receive nothing until registerPushListeners
 * has been called.
 */
package com.ss.android.lark.chat.service.impl;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.PushChannelNickname;
import com.bytedance.lark.pb.PushRemoveChatChatters;
import com.ss.android.lark.chat.entity.Channel;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatters;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.service.IChatterCache;
import com.ss.android.lark.chat.service.InnerChatService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.parser.internal.ModelParserChannel;
import com.ss.android.lark.parser.internal.ModelParserChat;
import com.ss.android.lark.parser.internal.ModelParserChatChatters;
import com.ss.android.lark.parser.internal.ModelParserChatter;
import com.ss.android.lark.push.service.IPushModule;
import com.ss.android.lark.push.service.IPushService;
import com.ss.android.lark.push.service.PushBaseJSONObject;
import com.ss.android.lark.sdk.PushDispatcher;

import java.io.IOException;
import java.util.Map;

/**
 * Chat业务内的push消息处理模块, 处理SDK发过来的push消息.
 *
 */
public class ChatterPush {
    /**
     * The handlers log with this.tag because the listeners' own tag parameter shadows the field
     * name.
     */
    private final String tag = ChatterPush.class.getSimpleName();
    private InnerChatService chatService;
    private IAccountManager accountManager;
    private IPushService pushService;
    private IChatterCache chatterCache;

    public ChatterPush() {
        chatService = ChatService.getInstance();
        ILoginModule iLoginModule = LarkModuleManager.getModule(ILoginModule.class);
        accountManager = iLoginModule.getAccountManager();
        IPushModule pushModule = LarkModuleManager.getModule(IPushModule.class);
        pushService = pushModule.getPushService();
        chatterCache = ChatterCache.getInstance();
    }

    /**
     * 注册push监听器.
     */
    @SuppressWarnings("all")
    public void registerPushListeners() {
        // Each listener only forwards the bytes and the fromCache and fromLocal flags; all
        // decoding and dispatch happen inside the handler methods below.
        PushDispatcher.getInstance().registerListener(Command.PUSH_CHATTERS, new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(byte[] bytes, String tag, boolean fromCache, boolean fromLocal) {
                onChattersPushed(bytes, tag, fromCache, fromLocal);
            }
        });

        PushDispatcher.getInstance().registerListener(Command.PUSH_CHANNEL_NICKNAME, new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(byte[] bytes, String tag, boolean fromCache, boolean fromLocal) {
                onChannelNicknamePushed(bytes, tag, fromCache, fromLocal);
            }
        });

        PushDispatcher.getInstance().registerListener(Command.PUSH_REMOVE_CHAT_CHATTERS, new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(byte[] bytes, String tag, boolean fromCache, boolean fromLocal) {
                onChatChattersRemoved(bytes, fromCache, fromLocal);
            }
        });
    }

    /**
     * Members left or were removed from a chat: dispatched as "pushChatRemoveUsers" with the chat under
     * "chat" and the removed chatters by id under "params_chatters".
     */
    void onChatChattersRemoved(byte[] bytes, boolean fromCache, boolean fromLocal) {
        try {
            PushRemoveChatChatters push = PushRemoveChatChatters.ADAPTER.decode(bytes);
            // Starts from a PushBaseJSONObject built from the fromCache and fromLocal flags, then
            // adds the payload keys.
            JSONObject json = new PushBaseJSONObject(fromCache, fromLocal);
            // The chat is looked up in the entity's chats map by push.chat_id; only IOException is
            // caught here, so other exceptions propagate to the caller.
            json.put("chat", ModelParserChat.parseChat(push.entity.chats.get(push.chat_id)));
            json.put("params_chatters", ModelParserChatter.parseChatterMap(push.entity.chatters));
            pushService.dispatchByKey(json, "pushChatRemoveUsers");
        } catch (IOException e) {
            Log.e(this.tag, e, true);
        }
    }

    /**
     * Chatter信息的更新通知.
     * 会带来以下影响:
     * 1. 移除本地缓存中的chatter实体对象.
     * 2. 如果更新中的chatter实体对象是当前端上登录用户, 则会通知chat更新.
     */
    public void onChattersPushed(byte[] bytes, String tag, boolean fromCache, boolean fromLocal) {
        try {
            Entity entity = Entity.ADAPTER.decode(bytes);
            ChatChatters chatters = ModelParserChatChatters.parseChatChatters(entity);
            Map<String, Chatter> chatterMap = chatters.getChatters();
            // Merges the chat-specific chatters into the general map; for an id present in both,
            // the entry from getChatChatters wins.
            chatterMap.putAll(chatters.getChatChatters());
            for (Map.Entry<String, Chatter> entry : chatterMap.entrySet()) {
                String chatterId = entry.getKey();
                Chatter chatter = entry.getValue();
                JSONObject json = new PushBaseJSONObject(fromCache, fromLocal);
                json.put("chatter", chatter);
                // Evicts before dispatching, so a listener that reads through ChatterCache misses
                // memory and loads the chatter from storage.
                chatterCache.removeChatter(chatterId);
                pushService.dispatchByKey(json, "pushChatters");

                // 更新当前登录用户的信息.
                onCurrentChatterChanged(chatter);
            }
        } catch (Exception e) {
            // Any exception, including one from a listener or the current-user check, is logged
            // and stops processing of the remaining chatters.
            Log.e(this.tag, e, true);
        }
    }

    /**
     * Dispatches the changed nickname with its user id and parsed channel, and evicts that user
     * from ChatterCache; decode errors are printed and logged.
     */
    void onChannelNicknamePushed(byte[] bytes, String tag, boolean fromCache, boolean fromLocal) {
        try {
            PushChannelNickname pushChannelNickname = PushChannelNickname.ADAPTER.decode(bytes);
            JSONObject json = new PushBaseJSONObject(fromCache, fromLocal);
            Channel channel = ModelParserChannel.parseChannel(pushChannelNickname.channel);
            json.put("edit_nickname_user_id", pushChannelNickname.user_id);
            json.put("nickname", pushChannelNickname.nickname);
            json.put("nickname_channel", channel);
            // The eviction key is pushChannelNickname.user_id, the user whose nickname changed.
            chatterCache.removeChatter(pushChannelNickname.user_id);
            pushService.dispatchByKey(json, "pushChannelNickname");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(this.tag, e, true);
        }
    }

    /**
     * 当前登录用户的信息改变的处理.
     */
    public void onCurrentChatterChanged(@NonNull Chatter curChatter) {
        // Only the logged-in user passes, compared by id string equality against
        // accountManager.getUserId().
        if (!curChatter.getId().equals(accountManager.getUserId())) {
            return;
        }

        // Looks up the chat whose chatter id is the user's own, sent as "mineChat"; both flags are
        // fixed to false here regardless of the original push's flags.
        Chat myChat = chatService.getChatByChatterId(curChatter.getId());
        JSONObject json = new PushBaseJSONObject(false, false);
        json.put("chatter", curChatter);
        json.put("mineChat", myChat);
        pushService.dispatchByKey(json, "pushCurrentChatterChanged");
    }
}
