/*
 * Receives push payloads and bus events for one chat window and forwards each to the
 * ChatWindowModel it was built with, after unpacking fields from the payload and dropping some
 * null values. start registers three channels: the annotated push methods through a
 * PushAnnotationCollector, a badge listener on the feed, and this object on the default EventBus.
 * stop removes the same three in the same order, so each start should be matched by a stop.
 */
package com.ss.android.lark.chatwindow.model;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.eventbus.EventBus;
import com.ss.android.eventbus.Subscribe;
import com.ss.android.eventbus.ThreadMode;
import com.ss.android.lark.chat.entity.Channel;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chat.ChatAnnouncement;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.event.DissolveGroupByLocalEvent;
import com.ss.android.lark.event.FileStateChangeEvent;
import com.ss.android.lark.event.GroupAnnouncementEvent;
import com.ss.android.lark.event.PreMessageSendEvent;
import com.ss.android.lark.event.QuitGroupEvent;
import com.ss.android.lark.event.SaveToNutProgressChangeEvent;
import com.ss.android.lark.event.SourceMessageRecalledEvent;
import com.ss.android.lark.feed.IFeed;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.Push;
import com.ss.android.lark.push.service.PushAnnotationCollector;
import com.ss.android.lark.translate.service.TranslateState;

import java.util.HashMap;
import java.util.Map;

/**
 * 专门用来处理ChatWindowModel中的推送
 */
public class ChatWindowPushHandler {
    /**
     * Every forwarded call goes to this model.
     */
    private ChatWindowModel model;
    private PushAnnotationCollector pushCollector;
    private final IFeed feed;

    ChatWindowPushHandler(ChatWindowModel model) {
        this.model = model;
        // The collector is bound to this object; nothing is registered until start runs.
        pushCollector = new PushAnnotationCollector(this);
        this.feed = LarkModuleManager.getModule(IFeedModule.class).getFeed();
    }

    public void start() {
        pushCollector.registerAnnotatedListeners();
        feed.addBadgeChangeListener(badgeChangeListener);
        EventBus.getDefault().register(this);
    }

    public void stop() {
        pushCollector.unregisterListeners();
        feed.removeBadgeChangeListener(badgeChangeListener);
        EventBus.getDefault().unregister(this);
    }

    /**
     * The chat, when present, is applied before the message, so the model already holds the
     * updated chat when the message arrives; the message goes in as a one-entry map keyed by its
     * id.
     */
    @Push("pushMessage")
    public void onPushMessages(JSONObject value) {
        MessageInfo messageInfo = (MessageInfo) value.get("params_message_info");
        Chat chat = (Chat) value.get("params_chat");

        if (chat != null) {
            model.onChatUpdated(chat);
        }
        Map<String, MessageInfo> infoMap = new HashMap<>();
        infoMap.put(messageInfo.getMessage().getId(), messageInfo);
        model.updateMessages(infoMap);
    }

    @Push("pushPreMessage")
    public void onPushPreMessages(JSONObject value) {
        MessageInfo messageInfo = (MessageInfo) value.get("params_message_info");
        // Pre-messages go to updateFakeMessage rather than updateMessages.
        model.updateFakeMessage(messageInfo);
    }

    @Push("pushTranslateStates")
    public void onPushTranslateState(JSONObject value) {
        TranslateState state = (TranslateState) value.get("key_translate_state");
        // Payloads without a translate state are dropped.
        if (state != null) {
            model.onTranslateStateChanged(state);
        }
    }

    @Push("pushChatRemoveUsers")
    public void onPushChatUsers(JSONObject value) {
        Chat chat = (Chat) value.get("chat");
        Map chatters = (Map) value.get("params_chatters");
        model.onChatMembersRemoved(chat, chatters);
    }

    @Push("pushChats")
    public void onPushChats(JSONObject value) {
        Chat chat = (Chat) value.get("chat");
        model.onChatUpdated(chat);
    }

    @Push("pushResourceUploadProgress")
    public void onPushResourceProgress(JSONObject result) {
        String keyProgress = result.getString("params_push_resource_progress_key");
        // fastjson's getIntValue yields 0 when the key is absent, so a payload without progress
        // reports 0.
        int progress = result.getIntValue("params_push_resource_progress_progress");
        model.updateImageProgress(keyProgress, progress);
    }

    @Push("pushFileUpload")
    public void onPushFileUploadProgress(JSONObject result) {
        String key = result.getString("params_push_upload_key");
        String channelId = result.getString("params_push_upload_channel_id");
        // getBooleanValue is false for a missing flag, so such payloads are treated as progress
        // rather than failure; channel id and key identify the upload in both cases.
        boolean failed = result.getBooleanValue("params_push_upload_failed");
        if (failed) {
            model.onFileUploadFailed(channelId, key);
        } else {
            int progress = result.getIntValue("params_push_upload_progress");
            model.updateFileProgress(channelId, key, progress);
        }
    }

    @Push("pushDing")
    public void onPushDing(JSONObject value) {
        MessageInfo messageInfo = (MessageInfo) value.get("params_message_info");
        Map<String, MessageInfo> infoMap = new HashMap<>();
        infoMap.put(messageInfo.getMessage().getId(), messageInfo);
        model.updateMessages(infoMap);
    }

    @Push("pushDingConfirm")
    public void onPushDingConfirm(JSONObject value) {
        MessageInfo messageInfo = (MessageInfo) value.get("params_message_info");
        // Unlike pushDing, a confirm without message info is ignored instead of reaching
        // updateMessages.
        if (messageInfo == null) {
            return;
        }
        Map<String, MessageInfo> infoMap = new HashMap<>();
        infoMap.put(messageInfo.getMessage().getId(), messageInfo);
        model.updateMessages(infoMap);
    }

    @Push("pushChatters")
    public void onPushChatters(JSONObject value) {
        Chatter chatter = (Chatter) value.get("chatter");
        // Null chatters are skipped; others are logged with id, avatar key and English name before
        // being forwarded.
        if (chatter != null) {
            Log.d("chatwindow", String.format("onPushChatter, id is [%s], avatarKey is [%s], en_Name is [%s]",
                    chatter.getId(), chatter.getAvatarKey(), chatter.getEnName()));
            model.onChatterUpdated(chatter);
        }
    }

    @Push("pushChannelNickname")
    public void onPushChannelNickname(JSONObject value) {
        Channel channel = (Channel) value.get("nickname_channel");
        String nickname = value.getString("nickname");
        String chatterId = value.getString("edit_nickname_user_id");
        // The chat is identified by the channel's id rather than a separate payload field.
        model.onChatterAliasChanged(chatterId, channel.getId(), nickname);
    }

    @Push("key_on_push_pin_read_state")
    public void onPushPinReadState(JSONObject json) {
        boolean pinReadState = json.getBoolean("key_pin_read_state");
        String pinId = json.getString("key_pin_chat_id");
        // The pin read state and chat id are passed to onChatMuteChanged as they are.
        model.onChatMuteChanged(pinReadState, pinId);
    }

    @Push("pushCurrentChatterChanged")
    public void onPushMineChatterChanged(JSONObject json) {
        Chatter chatter = (Chatter) json.get("chatter");
        IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        // Only a chatter whose id equals the signed-in user's id is forwarded; the account manager
        // is looked up on every push.
        if (chatter != null && chatter.getId().equals(accountManager.getUserId())) {
            model.onChatterChanged(chatter);
        }
    }

    @Subscribe
    public void onFileStateChangeEvent(FileStateChangeEvent event) {
        String messageId = event.getMessageId();
        // Events without a message id are ignored; otherwise that message is removed from the
        // window.
        if (messageId == null) return;
        model.notifyMessageRemoved(messageId);
    }

    /**
     * 保存到云文档进度变化
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUDN)
    public void onSaveToNutProgressChange(SaveToNutProgressChangeEvent event) {
        Message message = event.getMessage();
        int progress = event.getProgress();
        model.onSaveToNutProgressChange(message, progress);
    }

    @Subscribe
    public void onPreMessageSendEvent(PreMessageSendEvent event) {
        MessageInfo messageInfo = event.getMessageInfo();
        model.updateMessage(messageInfo);
    }

    @Subscribe
    public void onQuitGroupEvent(QuitGroupEvent event) {
        final String chatId = event.getChatId();
        final boolean isDissolve = event.isDissolve();
        model.onQuitGroupEvent(chatId, isDissolve);
    }

    /**
     * Also BACKGROUDN; events without an announcement are dropped, and the rest are sent using the
     * announcement's own chat id.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUDN)
    public void onSendChatAnnouncement(GroupAnnouncementEvent event) {
        ChatAnnouncement announcement = event.announcement;
        if (announcement == null) return;
        model.sendChatAnnouncement(announcement.getChatId(), announcement.getContent());
    }

    @Subscribe
    public void onSourceMessageRecalledEvent(SourceMessageRecalledEvent event) {
        // Null events, or events without a message, are ignored.
        if (event == null || event.message == null)
            return;
        model.onSourceFileDeleted(event.message);
    }

    /**
     * Runs in MAIN mode and passes the chat id with its dissolved-locally flag to setSilentExit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDissolveGroupLocalFlag(DissolveGroupByLocalEvent event) {
        model.setSilentExit(event.getChatId(), event.isDissolvedByLocal());
    }

    /**
     * Feed badge listener added in start and removed in stop; it skips the update when model is
     * null.
     */
    private IFeed.OnBadgeChangeListener badgeChangeListener = badge -> {
        if (model != null) {
            model.updateBadge(badge);
        }
    };
}
