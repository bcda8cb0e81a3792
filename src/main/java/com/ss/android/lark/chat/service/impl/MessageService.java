package com.ss.android.lark.chat.service.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import com.bytedance.lark.pb.PutMessageRequest;
import com.bytedance.lark.pb.PutMessageResponse;
import com.ss.android.lark.chat.dto.message.PostMessageParams;
import com.ss.android.lark.chat.dto.message.TextMessageParams;
import com.ss.android.lark.chat.entity.image.ImageSet;
import com.ss.android.lark.chat.entity.message.content.Content;
import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.chat.entity.message.content.ImageContent;
import com.ss.android.lark.chat.entity.message.content.StickerContent;
import com.ss.android.lark.chat.service.dto.message.params.StickerMessageParams;
import com.ss.android.lark.sticker.service.StickerFileInfo;
import com.ss.android.lark.chat.service.dto.message.params.FileMessageParams;
import com.ss.android.lark.chat.service.dto.message.params.ImageMessageParams;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.parser.internal.ModuleParserRichText;
import android.support.annotation.Nullable;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.MGetMessagesRequest;
import com.bytedance.lark.pb.MGetMessagesResponse;
import com.bytedance.lark.pb.TransmitMessageRequest;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.entity.Channel;
import com.ss.android.lark.chat.service.IInnerMessageService;
import com.ss.android.lark.chat.service.IMessageMerger;
import com.ss.android.lark.chat.service.dto.message.CardMessageResponse;
import com.ss.android.lark.chat.service.dto.message.ChatMessageResponse;
import com.ss.android.lark.chat.service.dto.message.FetchParams;
import com.ss.android.lark.chat.service.dto.message.params.AudioMessageParams;
import com.ss.android.lark.chat.dto.message.ReadMessageResponse;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.MessageUrlPreview;
import com.ss.android.lark.chat.entity.message.content.AudioContent;
import com.ss.android.lark.chat.entity.message.content.PostContent;
import com.ss.android.lark.chat.entity.message.content.TextContent;
import com.ss.android.lark.chat.entity.message.MessageParams;
import com.ss.android.lark.chat.entity.message.ReadState;
import com.ss.android.lark.chat.entity.message.SendStatus;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.parser.internal.ModelParserMessage;
import com.ss.android.lark.sdk.DefaultContextIdCreator;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.util.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;

/**
 * The chat module's message service. Messages are read from the SDK (MGET_MESSAGES), read states
 * through {@link ReadStateService}, forwards go out as TRANSMIT. Every message read or updated is
 * kept in a cache by id, which the peek calls read without a request.
 */
public class MessageService implements IInnerMessageService {

    private final Map<String, Message> messageCache = new ConcurrentHashMap<>();

    private static final class HOLDER {
        private static final MessageService INSTANCE = new MessageService();
    }

    public static MessageService getInstance() {
        return HOLDER.INSTANCE;
    }

    private MessageService() {
    }

    private static final class MessagesParser implements SdkSender.IParser<Map<String, Message>> {
        @Override
        public Map<String, Message> parse(byte[] bytes) throws IOException {
            MGetMessagesResponse response = MGetMessagesResponse.ADAPTER.decode(bytes);
            if (response.entity == null) {
                return new HashMap<>();
            }
            return ModelParserMessage.parseMessages(response.entity);
        }
    }

    private Map<String, Message> keep(Map<String, Message> messages) {
        if (messages == null) {
            return new HashMap<>();
        }
        messageCache.putAll(messages);
        return messages;
    }

    @Override
    public Message getMessage(String messageId) {
        return getMessageMap(Collections.singletonList(messageId)).get(messageId);
    }

    @Override
    public Map<String, Message> getMessageMap(List<String> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return new HashMap<>();
        }
        MGetMessagesRequest.Builder builder = new MGetMessagesRequest.Builder().message_ids(ids);
        return keep(SdkSender.sendSync(Command.MGET_MESSAGES, builder, new MessagesParser()));
    }

    @Override
    public Map<String, Message> getMessagesByIds(List<String> ids) {
        return getMessageMap(ids);
    }

    @Override
    public void clearMessageCache() {
        messageCache.clear();
    }

    @Override
    public void fetchMessages(IGetDataCallback<Map<String, Message>> getDataCallback) {
        // Answers the messages this service holds.
        getDataCallback.onSuccess(new HashMap<>(messageCache));
    }

    @Override
    public void updateMessage(Message message) {
        if (message != null && message.getId() != null) {
            messageCache.put(message.getId(), message);
        }
    }

    @Override
    public void refreshMessage(final Message message, final IGetDataCallback<Message> getDataCallback) {
        fetchMessageMap(Collections.singletonList(message.getId()), message.getChatId(),
                new IGetDataCallback<Map<String, Message>>() {
                    @Override
                    public void onSuccess(Map<String, Message> messages) {
                        Message refreshed = messages.get(message.getId());
                        if (refreshed == null) {
                            getDataCallback.onError(new ErrorResult("message not found: " + message.getId()));
                        } else {
                            getDataCallback.onSuccess(refreshed);
                        }
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        getDataCallback.onError(errorResult);
                    }
                });
    }

    @Override
    public <T extends MessageParams> void sendMessageRequest(T partParams) {
        // No one waits for the result: a failure is only logged.
        sendMessageRequestAsync(partParams, new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onError(ErrorResult err) {
                Log.e("send message failed: " + err.getErrorMsg());
            }
        });
    }

    @Override
    public <T extends MessageParams> void sendMessageRequestAsync(T partParams, @NonNull final IGetDataCallback<String> sendCallback) {
        // Sent as the chat screens send (sendMessage); the callback gets the server's id of the message.
        sendMessage(partParams, new MonitorMessageSendCallback() {
            @Override
            public void onSendSuccess(MessageInfo messageInfo) {
                super.onSendSuccess(messageInfo);
                sendCallback.onSuccess(messageInfo.getMessage().getId());
            }

            @Override
            public void onSendFailed(ErrorResult errorResult, Message message) {
                super.onSendFailed(errorResult, message);
                sendCallback.onError(errorResult);
            }
        });
    }

    @Override
    public void fetchMessageList(String chatId, IGetDataCallback<List<Message>> getDataCallback) {
        // The messages of the chat this service holds, in position order.
        List<Message> messages = new ArrayList<>();
        for (Message message : messageCache.values()) {
            if (chatId != null && chatId.equals(message.getChatId())) {
                messages.add(message);
            }
        }
        Collections.sort(messages, (a, b) -> Integer.compare(a.getPosition(), b.getPosition()));
        getDataCallback.onSuccess(messages);
    }

    @Override
    public void updateMessageStatus(String cid, List<Integer> statusList) {
        // The last status sent for the cid is the message's send status now.
        if (CollectionUtils.isEmpty(statusList)) {
            return;
        }
        SendStatus status = SendStatus.forNumber(statusList.get(statusList.size() - 1));
        for (Message message : messageCache.values()) {
            if (cid != null && cid.equals(message.getcId())) {
                message.setSendStatus(status);
            }
        }
    }

    @Override
    public void markMessageRead(String messageId, boolean isRead) {
        Message message = messageCache.get(messageId);
        if (message != null) {
            message.setMeReadType(isRead ? Message.ME_READ_TYPE_READ : Message.ME_READ_TYPE_UNREAD);
        }
    }

    @Override
    public void setMessagePinned(final String messageId, boolean isPinned, IGetDataCallback<String> getDataCallback) {
        // Pins (PUT_CHAT_PIN) or unpins (DELETE_CHAT_PIN) the message; the callback gets its id.
        if (isPinned) {
            SdkSender.sendRequest(Command.PUT_CHAT_PIN, new com.bytedance.lark.pb.PutChatPinRequest.Builder().message_id(messageId),
                    getDataCallback, bytes -> messageId);
        } else {
            SdkSender.sendRequest(Command.DELETE_CHAT_PIN, new com.bytedance.lark.pb.DeleteChatPinRequest.Builder().message_id(messageId),
                    getDataCallback, bytes -> messageId);
        }
    }

    @Override
    public void reportReadMessages(List<MessageInfo> messageList, int scene, @Nullable IGetDataCallback<ReadMessageResponse> getDataCallback) {
        // The messages are marked read here and reported read to the server (PUT_READ_MESSAGES).
        List<String> messageIds = new ArrayList<>();
        String chatId = null;
        for (MessageInfo info : messageList) {
            if (info.getMessage() != null) {
                markMessageRead(info.getMessage().getId(), true);
                messageIds.add(info.getMessage().getId());
                chatId = info.getMessage().getChatId();
            }
        }
        if (messageIds.isEmpty()) {
            if (getDataCallback != null) {
                getDataCallback.onSuccess(new ReadMessageResponse());
            }
            return;
        }
        SdkSender.sendRequest(Command.PUT_READ_MESSAGES, new com.bytedance.lark.pb.PutReadMessagesRequest.Builder()
                .chat_id(chatId).message_ids(messageIds), getDataCallback, bytes -> new ReadMessageResponse());
    }

    @Override
    public Observable<ReadState> observeReadState(final String messageId, String chatId) {
        return Observable.fromCallable(() -> {
            ReadState readState = getReadStates(Collections.singletonList(messageId)).get(messageId);
            if (readState == null) {
                throw new IllegalStateException("no read state for " + messageId);
            }
            return readState;
        });
    }

    /**
     * Deletes the message (by id, or by client id) for the current user: the server forgets it for
     * this user (DELETE_MESSAGES; a message never sent has no server id and is only forgotten here),
     * and so does this service.
     */
    @Override
    public void deleteMessage(String sdkID) {
        List<String> serverIds = new ArrayList<>();
        Message held = messageCache.remove(sdkID);
        if (held != null && !held.isPreMessage()) {
            serverIds.add(held.getId());
        }
        for (Map.Entry<String, Message> entry : messageCache.entrySet()) {
            if (sdkID != null && sdkID.equals(entry.getValue().getcId())) {
                messageCache.remove(entry.getKey());
                if (!entry.getValue().isPreMessage()) {
                    serverIds.add(entry.getKey());
                }
            }
        }
        if (held == null && serverIds.isEmpty() && sdkID != null) {
            serverIds.add(sdkID);
        }
        if (!serverIds.isEmpty()) {
            SdkSender.sendRequestWithoutCallback(Command.DELETE_MESSAGES,
                    new com.bytedance.lark.pb.DeleteMessagesRequest.Builder().message_ids(serverIds), bytes -> Boolean.TRUE);
        }
    }

    @Override
    public void fetchMessageMap(List<String> mids, String chatId, final IGetDataCallback<Map<String, Message>> getDataCallback) {
        MGetMessagesRequest.Builder builder = new MGetMessagesRequest.Builder().message_ids(mids);
        SdkSender.sendAsync(Command.MGET_MESSAGES, builder, new IGetDataCallback<Map<String, Message>>() {
            @Override
            public void onSuccess(Map<String, Message> messages) {
                getDataCallback.onSuccess(keep(messages));
            }

            @Override
            public void onError(ErrorResult errorResult) {
                getDataCallback.onError(errorResult);
            }
        }, new MessagesParser());
    }

    @Override
    public void forwardMessages(List<String> targetIds, List<String> messageIds, String leaveMessage, IGetDataCallback<String> getDataCallback) {
        // Each message is sent on to all the target chats; the first failure stops the rest.
        for (String messageId : messageIds) {
            TransmitMessageRequest.Builder builder = new TransmitMessageRequest.Builder()
                    .setChatIds(targetIds).setMessageId(messageId);
            SdkSender.SdkResult<Boolean> result = SdkSender.sendSyncForResult(Command.TRANSMIT, builder,
                    DefaultContextIdCreator.createContextId(), bytes -> Boolean.TRUE);
            if (result.error != null) {
                getDataCallback.onError(result.error);
                return;
            }
        }
        getDataCallback.onSuccess(leaveMessage);
    }

    /**
     * Sends the messages to each target chat as one merge-forward message (PUT_MESSAGE of type
     * MERGE_FORWARD): the card's chat kind and names, and the messages named by their ids, which the
     * server puts in the card; the first failure stops the rest.
     */
    @Override
    public void mergeForwardMessages(List<String> targetIds, List<String> messageIds,
            com.ss.android.lark.chat.entity.message.content.MergeForwardContent card, IGetDataCallback<String> getDataCallback) {
        List<com.bytedance.lark.pb.Message> picked = new ArrayList<>();
        for (String messageId : messageIds) {
            picked.add(new com.bytedance.lark.pb.Message.Builder().id(messageId).build());
        }
        com.bytedance.lark.pb.Content content = new com.bytedance.lark.pb.Content.Builder().merge_forward_content(
                new com.bytedance.lark.pb.MergeForwardContent.Builder().messages(picked)
                        .chat_type(com.bytedance.lark.pb.Chat.Type.fromValue(card.getType().getNumber()))
                        .group_chat_name(card.getGroupChatName()).p2p_creator_name(card.getP2pCreatorName())
                        .p2p_partner_name(card.getP2pPartnerName()).quasi_title(card.getQuasiTitle()).build()).build();
        String selfId = LarkModuleManager.getModule(ILoginModule.class).getAccountManager().getUserId();
        for (String chatId : targetIds) {
            PutMessageRequest.Builder request = new PutMessageRequest.Builder()
                    .type(com.bytedance.lark.pb.Message.Type.MERGE_FORWARD).chat_id(chatId)
                    .cid(java.util.UUID.randomUUID().toString()).content(content).from_id(selfId);
            SdkSender.SdkResult<Boolean> result = SdkSender.sendSyncForResult(Command.PUT_MESSAGE, request,
                    DefaultContextIdCreator.createContextId(), bytes -> Boolean.TRUE);
            if (result.error != null) {
                getDataCallback.onError(result.error);
                return;
            }
        }
        getDataCallback.onSuccess(null);
    }

    @Override
    public MessageInfo getMessageInfo(String messageId) {
        return getMessageInfoMap(Collections.singletonList(messageId)).get(messageId);
    }

    @Override
    public List<Message> getMessageRange(String startMessageId, String endMessageId) {
        // The held messages of the start message's chat whose positions lie between the two.
        Map<String, Message> ends = getMessageMap(java.util.Arrays.asList(startMessageId, endMessageId));
        Message start = ends.get(startMessageId);
        Message end = ends.get(endMessageId);
        List<Message> range = new ArrayList<>();
        if (start == null || end == null) {
            return range;
        }
        int from = Math.min(start.getPosition(), end.getPosition());
        int to = Math.max(start.getPosition(), end.getPosition());
        for (Message message : messageCache.values()) {
            if (start.getChatId() != null && start.getChatId().equals(message.getChatId())
                    && message.getPosition() >= from && message.getPosition() <= to) {
                range.add(message);
            }
        }
        Collections.sort(range, (a, b) -> Integer.compare(a.getPosition(), b.getPosition()));
        return range;
    }

    @Override
    public Map<String, Message> peekMessages(List<String> messageIds) {
        Map<String, Message> found = new LinkedHashMap<>();
        for (String id : messageIds) {
            Message message = messageCache.get(id);
            if (message != null) {
                found.put(id, message);
            }
        }
        return found;
    }

    /** Recalls the message (RECALL_MESSAGE); the recalled message is held, the callback gets its id. */
    @Override
    public void recallMessage(final String messageId, IGetDataCallback<String> getDataCallback) {
        SdkSender.sendRequest(Command.RECALL_MESSAGE, new com.bytedance.lark.pb.RecallMessageRequest.Builder().message_id(messageId),
                getDataCallback, bytes -> {
                    com.bytedance.lark.pb.RecallMessageResponse response = com.bytedance.lark.pb.RecallMessageResponse.ADAPTER.decode(bytes);
                    if (response.entity != null) {
                        keep(ModelParserMessage.parseMessages(response.entity));
                    }
                    return messageId;
                });
    }

    @Override
    public Map<String, ReadState> getReadStates(List<String> messageIds) {
        return ReadStateService.getInstance().queryReadStates(messageIds);
    }

    @Override
    public void translateMessage(Message message, IGetDataCallback<String> getDataCallback) {
        getDataCallback.onError(noCommand("translating a message"));
    }

    @Override
    public Map<String, ReadState> fetchReadStates(List<String> messageIds) {
        return getReadStates(messageIds);
    }

    @Override
    public Map<String, Message> peekMessageMap(List<String> messageIds) {
        return peekMessages(messageIds);
    }

    @Override
    public Map<String, MessageInfo> getMessageInfoMap(List<String> messageIds) {
        if (CollectionUtils.isEmpty(messageIds)) {
            return new HashMap<>();
        }
        MGetMessagesRequest.Builder builder = new MGetMessagesRequest.Builder().message_ids(messageIds);
        Map<String, MessageInfo> infos = SdkSender.sendSync(Command.MGET_MESSAGES, builder,
                bytes -> {
                    MGetMessagesResponse response = MGetMessagesResponse.ADAPTER.decode(bytes);
                    return response.entity == null ? new HashMap<String, MessageInfo>()
                            : ModelParserMessage.parseMessageInfos(response.entity);
                });
        if (infos == null) {
            return new HashMap<>();
        }
        for (MessageInfo info : infos.values()) {
            updateMessage(info.getMessage());
        }
        return infos;
    }

    // The inner service (IInnerMessageService): pages of a chat's messages, cards, send status and
    // sending, for the chat screens.

    private final Map<String, int[]> channelPositions = new ConcurrentHashMap<>();

    @Override
    public IMessageMerger createMessageMerger(List<MessageInfo> messageList, String chatId, int positionStart, int positionEnd) {
        return new MessageMergerImpl(messageList, chatId, positionStart, positionEnd);
    }

    /**
     * A page of the chat's messages from the SDK (GET_CHAT_MESSAGES), in position order: the newest
     * (first screen), size of them before position (previous page) or after it (next page), or
     * previousCount before and size from position; the positions the user cannot see come apart.
     * The messages are held. Null when the SDK fails.
     */
    @Override
    public ChatMessageResponse fetchChatMessages(String chatId, FetchScene scene, int position, int size, int previousCount, String locatedPosition) {
        return fetchPage(chatId, com.bytedance.lark.pb.GetChatMessagesRequest.Scene.fromValue(scene.getNumber()),
                position, size, previousCount);
    }

    private ChatMessageResponse fetchPage(String chatId, com.bytedance.lark.pb.GetChatMessagesRequest.Scene scene, int position,
                                          int size, int previousCount) {
        long start = System.currentTimeMillis();
        com.bytedance.lark.pb.GetChatMessagesRequest.Builder builder = new com.bytedance.lark.pb.GetChatMessagesRequest.Builder()
                .chat_id(chatId).scene(scene).position(position).count(size).previous_count(previousCount);
        com.bytedance.lark.pb.GetChatMessagesResponse answer = SdkSender.sendSync(Command.GET_CHAT_MESSAGES, builder,
                com.bytedance.lark.pb.GetChatMessagesResponse.ADAPTER::decode);
        if (answer == null) {
            return null;
        }
        long parseStart = System.currentTimeMillis();
        ChatMessageResponse response = new ChatMessageResponse();
        Map<String, MessageInfo> infos = answer.entity == null ? new HashMap<String, MessageInfo>()
                : ModelParserMessage.parseMessageInfos(answer.entity);
        for (String id : answer.message_ids) {
            MessageInfo info = infos.get(id);
            if (info != null) {
                updateMessage(info.getMessage());
                response.messageInfoList.add(info);
            }
        }
        ReadStateCompleteHelper.fillReadStatesFromList(response.messageInfoList);
        response.invisiblePositions.addAll(answer.invisible_positions);
        response.sdkCost = parseStart - start;
        response.clientDataCost = System.currentTimeMillis() - parseStart;
        return response;
    }

    /** Keeps how far the channel was read down to and its last header. */
    @Override
    public void setChannelPosition(Channel channel, int bottomPosition, int lastHeaderPoint) {
        if (channel != null && channel.getId() != null) {
            channelPositions.put(channel.getId(), new int[]{bottomPosition, lastHeaderPoint});
        }
    }

    @Override
    public CardMessageResponse fetchCardMessages(String chatId, FetchParams params, int count, boolean force) {
        return fetchCardMessagesWithExtra(chatId, params, count, force, null);
    }

    /**
     * A page of the chat's messages as the window shows them (each message a card), from the SDK
     * (GET_CHAT_MESSAGES): count of them up to and with the start position (BEFORE), or from it on
     * (AFTER), in position order, with the positions the user cannot see. Null when the SDK fails.
     */
    @Override
    public CardMessageResponse fetchCardMessagesWithExtra(String chatId, FetchParams params, int count, boolean force, String extraJson) {
        ChatMessageResponse page = params.type == FetchParams.FetchType.BEFORE
                ? fetchPage(chatId, com.bytedance.lark.pb.GetChatMessagesRequest.Scene.PREVIOUS_PAGE, params.startPosition + 1, count, 0)
                : fetchPage(chatId, com.bytedance.lark.pb.GetChatMessagesRequest.Scene.NEXT_PAGE, params.startPosition - 1, count, 0);
        return page == null ? null : new CardMessageResponse(page.messageInfoList, page.invisiblePositions);
    }

    /** Sets the send status of the held message with this client id. */
    @Override
    public void updateSendStatus(String messageIds, SendStatus status) {
        for (Message message : messageCache.values()) {
            if (messageIds != null && messageIds.equals(message.getcId())) {
                message.setSendStatus(status);
            }
        }
    }

    /**
     * Sends a text, post, voice, file, sticker or image message (PUT_MESSAGE; a sticker goes by its key; a voice message's recording and a
     * file go with their paths, the SDK uploads them; a picture is uploaded first, UPLOAD_IMAGE through
     * the image module, and goes with its key): the caller hears of it as sending, then as sent with the
     * message as the server keeps it (its id and position), or of the failure. The message is held while
     * on its way, and held as failed after a failure, to be sent again (fetchMessageText). Other kinds
     * of message fail here.
     */
    @Override
    public <T extends MessageParams, C extends MonitorMessageSendCallback> void sendMessage(T params, @NonNull final C callback) {
        // The message on its way as the params build it: the client id (or a new one) as its id, its
        // position, times, sender and SENDING.
        String selfId = LarkModuleManager.getModule(ILoginModule.class).getAccountManager().getUserId();
        final Message message = params.buildMessage(null, selfId);
        if (params instanceof TextMessageParams) {
            // The message shows with its text while it is on its way.
            TextContent text = new TextContent();
            text.setRichText(((TextMessageParams) params).content);
            message.setMessageContent(text);
        } else if (params instanceof PostMessageParams) {
            PostMessageParams post = (PostMessageParams) params;
            PostContent postContent = new PostContent();
            postContent.setTitle(post.title);
            postContent.setRichText(post.content);
            postContent.setText(post.content == null ? null : post.content.getInnerText());
            postContent.setGroupAnnouncement(post.groupAnnouncement);
            message.setMessageContent(postContent);
        } else if (params instanceof AudioMessageParams) {
            // The SDK uploads the recording from its path and answers the message with the file's key.
            AudioMessageParams audio = (AudioMessageParams) params;
            AudioContent audioContent = new AudioContent();
            audioContent.setLocalFilePath(audio.localFilePath);
            audioContent.setDuration(audio.duration);
            audioContent.setFileState(AudioContent.AudioState.UPLOADING);
            message.setMessageContent(audioContent);
        } else if (params instanceof FileMessageParams && !TextUtils.isEmpty(((FileMessageParams) params).filePath)) {
            FileMessageParams file = (FileMessageParams) params;
            FileContent fileContent = new FileContent();
            fileContent.setFilePath(file.filePath);
            fileContent.setName(file.fileName);
            fileContent.setSize(file.fileSize);
            fileContent.setMime(file.mimeType);
            fileContent.setFileState(file.fileState);
            message.setMessageContent(fileContent);
        } else if (params instanceof StickerMessageParams) {
            StickerFileInfo sticker = ((StickerMessageParams) params).sticker;
            StickerContent stickerContent = new StickerContent();
            stickerContent.setKey(sticker.getKey());
            stickerContent.setWidth(sticker.getWidth());
            stickerContent.setHeight(sticker.getHeight());
            message.setMessageContent(stickerContent);
        } else if (params instanceof ImageMessageParams) {
            // Until it is uploaded the picture is named by its path on the device.
            ImageMessageParams image = (ImageMessageParams) params;
            Image local = new Image();
            local.setKey(image.imagePath);
            local.setWidth(image.width);
            local.setHeight(image.height);
            ImageContent imageContent = new ImageContent();
            imageContent.setImageSet(new ImageSet(image.imagePath, local, local));
            message.setMessageContent(imageContent);
        } else {
            message.setSendStatus(SendStatus.FAIL);
            callback.onSendFailed(noCommand("sending " + params.type + " messages"), message);
            return;
        }
        // The screens show the message at once, as sending (what the SDK's push of a message on its
        // way out does).
        com.alibaba.fastjson.JSONObject preMessage = new com.alibaba.fastjson.JSONObject();
        preMessage.put("params_message_info", new MessageInfo(message, null));
        LarkModuleManager.getModule(com.ss.android.lark.push.service.IPushModule.class).getPushService()
                .pushCommand("PUSH_QUASI_MESSAGE", "pushPreMessage", preMessage, "");
        updateMessage(message);
        callback.onSending(message);
        IGetDataCallback<com.bytedance.lark.pb.Content.Builder> put = new IGetDataCallback<com.bytedance.lark.pb.Content.Builder>() {
            @Override
            public void onSuccess(com.bytedance.lark.pb.Content.Builder ready) {
                putMessage(message, ready, selfId, callback);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                message.setSendStatus(SendStatus.FAIL);
                callback.onSendFailed(errorResult, message);
            }
        };
        contentOf(message, put);
    }

    /**
     * Hands on the message's content as the SDK takes it (PUT_MESSAGE): a text or post's rich text, a sticker's key, a
     * voice message's recording and a file by their paths (the SDK uploads them), a picture, still
     * named by its path on the device, uploaded first (UPLOAD_IMAGE, through the image module) and
     * named by its key. Only these kinds are sent: the caller checks the message's content first.
     */
    private static void contentOf(Message message, final IGetDataCallback<com.bytedance.lark.pb.Content.Builder> next) {
        final com.bytedance.lark.pb.Content.Builder content = new com.bytedance.lark.pb.Content.Builder();
        Content held = message.getMessageContent();
        if (held instanceof TextContent) {
            content.rich_text(ModuleParserRichText.buildPbRichText(((TextContent) held).getRichText()));
        } else if (held instanceof PostContent) {
            PostContent post = (PostContent) held;
            content.title(post.getTitle()).text(post.getText()).rich_text(ModuleParserRichText.buildPbRichText(post.getRichText()))
                    .is_group_announcement(post.isGroupAnnouncement());
        } else if (held instanceof AudioContent) {
            AudioContent audio = (AudioContent) held;
            content.file_path(audio.getLocalFilePath()).duration(audio.getDuration());
        } else if (held instanceof FileContent) {
            FileContent file = (FileContent) held;
            content.file_path(file.getFilePath()).name(file.getName()).size((int) file.getSize()).mime(file.getMime());
        } else if (held instanceof StickerContent) {
            StickerContent sticker = (StickerContent) held;
            content.key(sticker.getKey()).width(sticker.getWidth()).height(sticker.getHeight());
        }
        if (!(held instanceof ImageContent)) {
            next.onSuccess(content);
            return;
        }
        final Image local = ((ImageContent) held).getImageSet().getOrigin();
        LarkModuleManager.getModule(IImageModule.class).uploadImage(local.getKey(), new IGetDataCallback<Image>() {
            @Override
            public void onSuccess(Image uploaded) {
                com.bytedance.lark.pb.Image image = new com.bytedance.lark.pb.Image.Builder().key(uploaded.getKey())
                        .width(local.getWidth()).height(local.getHeight()).type(com.bytedance.lark.pb.Image.Type.NORMAL).build();
                next.onSuccess(content.image(new com.bytedance.lark.pb.ImageSet.Builder().key(uploaded.getKey())
                        .origin(image).thumbnail(image).build()));
            }

            @Override
            public void onError(ErrorResult errorResult) {
                next.onError(errorResult);
            }
        });
    }

    private <C extends MonitorMessageSendCallback> void putMessage(final Message message,
            com.bytedance.lark.pb.Content.Builder content, String selfId, final C callback) {
        PutMessageRequest.Builder request = new PutMessageRequest.Builder()
                .type(com.bytedance.lark.pb.Message.Type.fromValue(message.getType().getNumber()))
                .chat_id(message.getChatId()).root_id(message.getRootId()).parent_id(message.getParentId())
                .cid(message.getcId()).content(content.build()).from_id(selfId);
        SdkSender.sendRequest(Command.PUT_MESSAGE, request, new IGetDataCallback<MessageInfo>() {
            @Override
            public void onSuccess(MessageInfo sent) {
                messageCache.remove(message.getId());
                updateMessage(sent.getMessage());
                callback.onSendSuccess(sent);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                message.setSendStatus(SendStatus.FAIL);
                callback.onSendFailed(errorResult, message);
            }
        }, bytes -> {
            PutMessageResponse response = PutMessageResponse.ADAPTER.decode(bytes);
            Map<String, MessageInfo> infos = response.entity == null ? null : ModelParserMessage.parseMessageInfos(response.entity);
            MessageInfo sent = infos == null ? null : infos.get(response.message_id);
            if (sent == null) {
                throw new IOException("no message in the answer to the send of " + message.getcId());
            }
            ReadStateCompleteHelper.fillReadStatesFromList(Collections.singletonList(sent));
            return sent;
        });
    }

    @Override
    public void getMessagesByIds(List<String> msgIds, IGetDataCallback<Map<String, Message>> callback) {
        fetchMessageMap(msgIds, null, callback);
    }

    @Override
    public void getUrlPreviews(List<UrlPreview> urlPreviews, IGetDataCallback<List<UrlPreview>> callback) {
        callback.onError(noCommand("url previews"));
    }

    /**
     * Sends the held message with this client id again (a failed one, as sendMessage holds it): it goes
     * out as it was (PUT_MESSAGE, same client id; a voice message's recording and a file again by their
     * paths, a picture not yet uploaded is uploaded first) and the callback gets the server's id; other
     * kinds of message fail.
     */
    @Override
    public void fetchMessageText(String id, final IGetDataCallback<String> callback) {
        Message held = null;
        for (Message message : messageCache.values()) {
            if (id != null && id.equals(message.getcId())) {
                held = message;
            }
        }
        Content heldContent = held == null ? null : held.getMessageContent();
        if (!(heldContent instanceof TextContent || heldContent instanceof PostContent || heldContent instanceof AudioContent
                || heldContent instanceof FileContent || heldContent instanceof ImageContent || heldContent instanceof StickerContent)) {
            updateSendStatus(id, SendStatus.FAIL);
            if (callback != null) {
                callback.onError(noCommand("sending a message"));
            }
            return;
        }
        final Message resent = held;
        resent.setSendStatus(SendStatus.SENDING);
        IGetDataCallback<com.bytedance.lark.pb.Content.Builder> put = new IGetDataCallback<com.bytedance.lark.pb.Content.Builder>() {
            @Override
            public void onSuccess(com.bytedance.lark.pb.Content.Builder ready) {
                putAgain(resent, ready, callback);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                resent.setSendStatus(SendStatus.FAIL);
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        };
        contentOf(resent, put);
    }

    /** Sends the held message with this client id again, as fetchMessageText does. */
    @Override
    public void sendMessageById(String cid, IGetDataCallback<String> callback) {
        fetchMessageText(cid, callback);
    }

    private void putAgain(final Message resent, com.bytedance.lark.pb.Content.Builder content, final IGetDataCallback<String> callback) {
        String selfId = LarkModuleManager.getModule(ILoginModule.class).getAccountManager().getUserId();
        PutMessageRequest.Builder request = new PutMessageRequest.Builder()
                .type(com.bytedance.lark.pb.Message.Type.fromValue(resent.getType().getNumber()))
                .chat_id(resent.getChatId()).root_id(resent.getRootId()).parent_id(resent.getParentId())
                .cid(resent.getcId()).content(content.build()).from_id(selfId);
        SdkSender.sendRequest(Command.PUT_MESSAGE, request, new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String messageId) {
                messageCache.remove(resent.getId());
                resent.setId(messageId);
                resent.setSendStatus(SendStatus.SUCCESS);
                updateMessage(resent);
                if (callback != null) {
                    callback.onSuccess(messageId);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                resent.setSendStatus(SendStatus.FAIL);
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        }, bytes -> PutMessageResponse.ADAPTER.decode(bytes).message_id);
    }

    /** Hides the held messages' previews named by message id (url) and sequence id (order). */
    @Override
    public void deleteUrlPreviews(List<UrlPreview> urlPreviews, IGetDataCallback<List<UrlPreview>> callback) {
        List<UrlPreview> hidden = new ArrayList<>();
        for (UrlPreview preview : urlPreviews) {
            Message message = messageCache.get(preview.getUrl());
            if (message == null || !(message.getMessageContent() instanceof TextContent)) {
                continue;
            }
            List<MessageUrlPreview> previews = ((TextContent) message.getMessageContent()).getUrlPreviewList();
            if (previews == null) {
                continue;
            }
            for (MessageUrlPreview held : previews) {
                if (held.getSequenceId() == preview.getOrder()) {
                    held.setDeleted(true);
                    hidden.add(preview);
                }
            }
        }
        if (hidden.isEmpty() && !urlPreviews.isEmpty()) {
            callback.onError(new ErrorResult("no such link preview"));
        } else {
            callback.onSuccess(hidden);
        }
    }

    /** The chat's pinned messages, newest pin first (GET_CHAT_PINS, up to the last 100 pins). */
    @Override
    public void getPinnedMessages(String chatId, IGetDataCallback<List<Message>> callback) {
        com.bytedance.lark.pb.GetChatPinsRequest.Builder builder =
                new com.bytedance.lark.pb.GetChatPinsRequest.Builder().chat_id(chatId).count(100);
        SdkSender.sendRequest(Command.GET_CHAT_PINS, builder, callback, bytes -> {
            com.bytedance.lark.pb.GetChatPinsResponse response = com.bytedance.lark.pb.GetChatPinsResponse.ADAPTER.decode(bytes);
            Map<String, Message> messages = response.entity == null ? new HashMap<String, Message>()
                    : keep(ModelParserMessage.parseMessages(response.entity));
            List<Message> pinned = new ArrayList<>();
            for (com.bytedance.lark.pb.GetChatPinsResponse.PinnedMessage pin : response.pins) {
                Message message = messages.get(pin.message_id);
                if (message != null) {
                    pinned.add(message);
                }
            }
            return pinned;
        });
    }

    /** Marks the held messages of the chat at these positions read. */
    @Override
    public void reportReadPositions(String chatId, List<Integer> positions) {
        if (CollectionUtils.isEmpty(positions)) {
            return;
        }
        for (Message message : chatMessages(chatId)) {
            if (positions.contains(message.getPosition())) {
                markMessageRead(message.getId(), true);
            }
        }
    }

    @Override
    public List<Message> getSendingMessages(String chatId, String extraJson) {
        List<Message> sending = new ArrayList<>();
        for (Message message : chatMessages(chatId)) {
            if (message.getSendStatus() == SendStatus.SENDING) {
                sending.add(message);
            }
        }
        return sending;
    }

    private List<Message> chatMessages(String chatId) {
        List<Message> messages = new ArrayList<>();
        for (Message message : messageCache.values()) {
            if (chatId != null && chatId.equals(message.getChatId())) {
                messages.add(message);
            }
        }
        Collections.sort(messages, (a, b) -> Integer.compare(a.getPosition(), b.getPosition()));
        return messages;
    }

    /** The SDK stand-in of this build has no command for the job yet: the caller gets a failure. */
    private static ErrorResult noCommand(String job) {
        return new ErrorResult("no SDK command for " + job + " in this build");
    }
}
