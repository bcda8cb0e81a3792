/*
 * Wraps chat-related SDK commands. Each method fills a protobuf request builder and hands it to
 * SdkSender together with a Command and a parser, which decodes the reply bytes and turns pb chats
 * into app Chat entities through ModelParserChat. Callback methods deliver through
 * IGetDataCallback, while the sync methods return the parsed value directly. Several reads
 * (getChat, findChats, observeChatMap) first send a plain MGET_CHATS and then ask again, with
 * strong consistency, only for the ids that were missing. Most single-field chat edits go through
 * updateChat, which sends UPDATE_CHAT and returns the chat named by the reply's chat_id. The class
 * is a lazily created singleton reached through getInstance.
 */
package com.ss.android.lark.chat.service.impl;

import android.text.TextUtils;

import com.bytedance.lark.pb.AddChatChattersRequest;
import com.bytedance.lark.pb.AddChatChattersResponse;
import com.bytedance.lark.pb.ChatResourceType;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.CreateChatRequest;
import com.bytedance.lark.pb.CreateChatResponse;
import com.bytedance.lark.pb.CreateDepartmentChatRequest;
import com.bytedance.lark.pb.CreateDepartmentChatResponse;
import com.bytedance.lark.pb.CreateP2PChatsRequest;
import com.bytedance.lark.pb.CreateP2PChatsResponse;
import com.bytedance.lark.pb.DeleteChatChattersRequest;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.GetChatChattersRequest;
import com.bytedance.lark.pb.GetChatChattersResponse;
import com.bytedance.lark.pb.GetChatQRCodeInfoRequest;
import com.bytedance.lark.pb.GetChatQRCodeInfoResponse;
import com.bytedance.lark.pb.GetChatQRCodeTokenRequest;
import com.bytedance.lark.pb.GetChatQRCodeTokenResponse;
import com.bytedance.lark.pb.GetChatQuasiMessagesRequest;
import com.bytedance.lark.pb.GetChatQuasiMessagesResponse;
import com.bytedance.lark.pb.GetChatResourcesRequest;
import com.bytedance.lark.pb.GetChatResourcesResponse;
import com.bytedance.lark.pb.GetMyGroupChatsRequest;
import com.bytedance.lark.pb.GetMyGroupChatsResponse;
import com.bytedance.lark.pb.GetP2PChatsByChatterIdsRequest;
import com.bytedance.lark.pb.GetP2PChatsByChatterIdsResponse;
import com.bytedance.lark.pb.MGetChatsRequest;
import com.bytedance.lark.pb.MGetChatsResponse;
import com.bytedance.lark.pb.PutFinishOncallRequest;
import com.bytedance.lark.pb.PutFinishOncallResponse;
import com.bytedance.lark.pb.UpdateChatRequest;
import com.bytedance.lark.pb.UpdateChatResponse;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.dto.chat.ChatQRCodeInfoResponse;
import com.ss.android.lark.chat.dto.chat.ChatQRCodeTokenResponse;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chat.ChatSetting;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.ChatChatters;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.SendStatus;
import com.ss.android.lark.chat.entity.message.content.FileState;
import com.ss.android.lark.chat.entity.message.content.MediaContent;
import com.ss.android.lark.chat.service.InnerChatService;
import com.ss.android.lark.chat.service.InnerChatterService;
import com.ss.android.lark.chat.service.entity.ImageHistoryResponse;
import com.ss.android.lark.chat.utils.ChatUtils;
import com.ss.android.lark.doc.entity.DocPermPair;
import com.ss.android.lark.exception.LarkNetException;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.parser.internal.ModelParserChat;
import com.ss.android.lark.parser.internal.ModelParserChatChatters;
import com.ss.android.lark.parser.internal.ModelParserMessage;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.SafeParseUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatService implements InnerChatService {
    /**
     * Looked up from the module manager when the singleton is built, so the login module must be
     * registered before the first getInstance call. refreshChat reads the current user id from it.
     */
    private IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    /**
     * Used only by getQuasiMessages, which loads the sender's chat-chatter record through it.
     */
    private InnerChatterService chatterService = ChatterService.getInstance();
    private ChatPush chatPush = new ChatPush();

    /**
     * Holder-class singleton. INSTANCE is created when HOLDER is first initialized, which happens
     * on the first getInstance call. JVM class initialization runs that once, even if several
     * threads call getInstance at the same time.
     */
    static final class HOLDER {
        private static final ChatService INSTANCE = new ChatService();

        private HOLDER() {}
    }

    public static ChatService getInstance() {
        return HOLDER.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain the service and its shared fields.
     */
    private ChatService() {

    }


    @Override
    public void syncAll() {
        chatPush.init();
    }

    @Override
    public Chat getChat(String chatId) {
        // A null or empty id returns null without sending any request.
        if (TextUtils.isEmpty(chatId)) {
            return null;
        }
        // findChat sends a plain MGET_CHATS. Only on a miss does findChats run; it repeats that
        // lookup and then retries the id with strong consistency through getCachedChats. A miss
        // therefore costs up to three synchronous requests on the caller's thread.
        Chat chat = findChat(chatId);
        if (chat != null) {
            return chat;
        }
        Map<String, Chat> chatMap = findChats(Collections.singletonList(chatId));
        // chat stays null when neither lookup returned an entry for the id.
        if (!CollectionUtils.isEmpty(chatMap)) {
            chat = chatMap.get(chatId);
        }
        return chat;
    }

    @Override
    public void fetchChat(String chatId, IGetDataCallback<Chat> callback) {
        // With an empty id the method returns without invoking the callback, so a caller waiting
        // on it gets no answer.
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        // getChat runs synchronously here, so the callback fires before fetchChat returns. A null
        // result is reported as an ErrorResult with the message "chat is null".
        Chat chat = getChat(chatId);
        if (chat == null) {
            if (callback != null) {
                callback.onError(new ErrorResult("chat is null"));
            }
        } else {
            if (callback != null) {
                callback.onSuccess(chat);
            }
        }
    }

    @Override
    public void refreshChat(String chatId, IGetDataCallback<Chat> callback) {
        // The whole body runs as an IO task, so both the success and the error callback are
        // invoked off the caller's thread.
        RxScheduledExecutor.justInIO(() -> {
            // chatId is passed to peekChat, which looks it up as a chatter id for an existing
            // one-to-one chat; no chat is created at this step.
            Chat chat = peekChat(chatId);
            if (chat != null) {
                if (callback != null) {
                    callback.onSuccess(chat);
                }
            } else {
                // When no one-to-one chat exists, a new P2P chat is requested between that id and
                // the current user. For example, chatId "42" with user id "7" sends chatter ids
                // ["42", "7"].
                List<String> chatterIds = new ArrayList<>(
                        CollectionUtils.asList(new String[]{chatId, accountManager.getUserId()}));
                // createChat blocks inside this IO task until CREATE_CHAT answers. A null result
                // is reported through the callback as "chat is null".
                Chat createdChat = createChat(Chat.Type.P2P, false, chatterIds);
                if (createdChat != null) {
                    if (callback != null) {
                        callback.onSuccess(createdChat);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(new ErrorResult("chat is null"));
                    }
                }
            }
        });
    }

    @Override
    public Observable<Map<String, Chat>> observeChatMap(List<String> chatIds) {
        return Observable.create(new ObservableOnSubscribe<Map<String, Chat>>() {
            @Override
            public void subscribe(final ObservableEmitter<Map<String, Chat>> emitter) throws Exception {
                // ids is a copy, so the removeAll below does not change the caller's list.
                final List<String> ids = new ArrayList<>(chatIds);
                // The first pass uses the plain MGET_CHATS lookup. For example, with chatIds [a,
                // b, c], if the cached pass returns a and b, fetchChats is asked for [c] alone. If
                // every id is already present, the cached map is emitted with no second request.
                final Map<String, Chat> cached = getChatMap(chatIds);
                ids.removeAll(cached.keySet());
                if (CollectionUtils.isEmpty(ids)) {
                    emitter.onNext(cached);
                    return;
                } else {
                    // fetchChats sends strong consistency. Its result is merged into the same
                    // cached map, so the emitted map holds both passes. A failure emits the
                    // exception carried by the ErrorResult instead of a map.
                    fetchChats(ids, new IGetDataCallback<Map<String, Chat>>() {
                        @Override
                        public void onSuccess(final Map<String, Chat> data) {
                            cached.putAll(data);
                            emitter.onNext(cached);
                        }

                        @Override
                        public void onError(ErrorResult error) {
                            emitter.onError(error.getException());
                        }
                    });
                }
            }
        });
    }

    public void fetchChats(List<String> chatIds, final IGetDataCallback<Map<String, Chat>> callback) {
        // A null list returns silently and the callback is never called. An empty list is still
        // sent to the SDK.
        if (chatIds == null) {
            return;
        }
        // strong_consistency(true) is what separates this from getChatMap and mgetChats, which
        // send the same command without it.
        MGetChatsRequest.Builder builder = new MGetChatsRequest.Builder().chat_ids(chatIds).strong_consistency(true);
        SdkSender.sendAsync(Command.MGET_CHATS, builder, callback, new SdkSender.IParser<Map<String, Chat>>() {
            @Override
            public Map<String, Chat> parse(byte[] bytes) throws IOException {
                return parseChats(bytes);
            }
        });
    }

    @Override
    public Observable<Chat> observeChats(final Chat.Type type, final boolean isCrypto, final List<String> chatterIds) {
        return Observable.create(new ObservableOnSubscribe<Chat>() {
            @Override
            public void subscribe(final ObservableEmitter emitter) throws Exception {
                // Creates the chat asynchronously with an empty department, tenant and name, an
                // empty document list and no doc permissions. Each subscription sends its own
                // CREATE_CHAT request, and SDK errors are wrapped in LarkNetException before
                // reaching the subscriber.
                createChatWithSync(type, isCrypto, chatterIds, "", "", "", new ArrayList<String>(),
                        null, false, new IGetDataCallback<Chat>() {
                    @Override
                    public void onSuccess(Chat data) {
                        emitter.onNext(data);
                    }

                    @Override
                    public void onError(ErrorResult error) {
                        emitter.onError(new LarkNetException(error));
                    }
                });
            }
        });
    }

    @Override
    public Chat createChat(Chat.Type type, boolean isCrypto, List<String> chatterIds) {
        // The synchronous twin of observeChats, with the same empty defaults. It returns null when
        // the reply carries no chat.
        return createChatSync(type, isCrypto, chatterIds, "", "", "", new ArrayList<>(),
                null, false);
    }

    @Override
    public void createChatWithPermissions(List<String> userIds, String chatName, List<String> documentIds,
                                          Map<String, DocPermPair.PermType> docPermissionMap, boolean createChatInDoc,
                                          IGetDataCallback<Chat> callback) {
        // The chat is always a non-crypto GROUP chat, and department and tenant are left empty.
        // Only the name, members, documents and doc permissions come from the caller.
        createChatWithSync(Chat.Type.GROUP, false, userIds, "", "", chatName,
                documentIds, docPermissionMap, createChatInDoc, callback);
    }

    /**
     * The callback form of createChatSync. Both share buildCreateChatRequest and an identical
     * parser, so a change to request fields applies to both.
     */
    public void createChatWithSync(Chat.Type type, boolean isCrypto, List<String> chatterIds, String departmentId,
                                   String tenantId, String name, List<String> documentIds,
                                   Map<String, DocPermPair.PermType> docPermissionMap, boolean createChatInDoc,
                                   IGetDataCallback<Chat> callback) {
        CreateChatRequest.Builder builder = buildCreateChatRequest(type, isCrypto, chatterIds, departmentId,
                tenantId, name, documentIds, docPermissionMap, createChatInDoc);
        SdkSender.sendAsync(Command.CREATE_CHAT, builder, callback, new SdkSender.IParser<Chat>() {
            @Override
            public Chat parse(byte[] bytes) throws IOException {
                // The reply may carry several chats. The parser returns whichever one
                // parseChatMap's map yields first, or null if the map is empty.
                CreateChatResponse response = CreateChatResponse.ADAPTER.decode(bytes);
                Map<String, Chat> resultChats = ModelParserChat.parseChatMap(response.entity.chats);
                Iterator<Chat> iter = resultChats.values().iterator();
                if (iter.hasNext()) {
                    return iter.next();
                }
                return null;
            }
        });
    }

    /**
     * Returns the parsed chat through requestSync instead of a callback, so it must not run where
     * blocking is not allowed.
     */
    public Chat createChatSync(final Chat.Type type, final boolean isCrypto, List<String> chatterIds, String departmentId,
                               String tenantId, String name, List<String> documentIds,
                               Map<String, DocPermPair.PermType> docPermissionMap, boolean createChatInDoc) {
        CreateChatRequest.Builder builder = buildCreateChatRequest(type, isCrypto, chatterIds, departmentId,
                tenantId, name, documentIds, docPermissionMap, createChatInDoc);
        return SdkSender.requestSync(Command.CREATE_CHAT, builder, new SdkSender.IParser<Chat>() {
            @Override
            public Chat parse(byte[] bytes) throws IOException {
                CreateChatResponse response = CreateChatResponse.ADAPTER.decode(bytes);
                Map<String, Chat> resultChats = ModelParserChat.parseChatMap(response.entity.chats);
                Iterator<Chat> iter = resultChats.values().iterator();
                if (iter.hasNext()) {
                    return iter.next();
                }
                return null;
            }
        });
    }

    @Override
    public void createGroupChat(String name, List<String> chatterIds, String departmentId, String tenantId, IGetDataCallback<Chat> callback) {
        // Uses CREATE_DEPARTMENT_CHAT rather than CREATE_CHAT, so no crypto, document or
        // permission fields are sent. Like the other create calls, it returns the first chat in
        // the reply map, or null.
        CreateDepartmentChatRequest.Builder builder = new CreateDepartmentChatRequest.Builder().chatter_ids(chatterIds)
                .name(name)
                .department_id(departmentId)
                .tenant_id(tenantId);
        SdkSender.sendAsync(Command.CREATE_DEPARTMENT_CHAT, builder, callback, new SdkSender.IParser<Chat>() {
            @Override
            public Chat parse(byte[] bytes) throws IOException {
                CreateDepartmentChatResponse response = CreateDepartmentChatResponse.ADAPTER.decode(bytes);
                final Map<String, Chat> resultChats = ModelParserChat.parseChatMap(response.entity.chats);
                Iterator<Chat> iter = resultChats.values().iterator();
                if (iter.hasNext()) {
                    return iter.next();
                }
                return null;
            }
        });
    }

    @Override
    public void checkChatPermission(final String chatterId, final IGetDataCallback<Chat> callback) {
        // Asks CREATE_P2P_CHATS for the one-to-one chat with chatterId and reports it. A failure
        // is passed to the caller's callback unchanged.
        createP2PChats(Collections.singletonList(chatterId), new IGetDataCallback<Map<String, Chat>>() {
            @Override
            public void onSuccess(Map<String, Chat> chats) {
                // The first chat seen is kept until a chat whose p2p chatter id equals chatterId
                // replaces it. For example, values [c1 with peer x, c2 with peer chatterId] pick
                // c1 and then c2. An empty map passes null to onSuccess.
                Chat found = null;
                for (Chat chat : chats.values()) {
                    if (found == null || chatterId.equals(chat.getP2pChatterId())) {
                        found = chat;
                    }
                }
                callback.onSuccess(found);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callback.onError(errorResult);
            }
        });
    }

    /**
     * The callback receives the parsed chat map as parseChatMap keys it. checkChatPermission and
     * fetchChatMap both route through here.
     */
    public void createP2PChats(List<String> chatterIds, IGetDataCallback<Map<String, Chat>> callback) {
        CreateP2PChatsRequest.Builder builder = new CreateP2PChatsRequest.Builder()
                .chatter_ids(chatterIds);
        SdkSender.sendAsync(Command.CREATE_P2P_CHATS, builder, callback, new SdkSender.IParser<Map<String, Chat>>() {
            @Override
            public Map<String, Chat> parse(byte[] bytes) throws IOException {
                CreateP2PChatsResponse response = CreateP2PChatsResponse.ADAPTER.decode(bytes);
                final Map<String, Chat> chatMap = ModelParserChat.parseChatMap(response.entity.chats);
                return chatMap;
            }
        });
    }

    @Override
    public void updateChatName(final String key, final String name, IGetDataCallback<Chat> callback) {
        // key is sent as the chat id; the reply is parsed by updateChat.
        UpdateChatRequest.Builder builder = new UpdateChatRequest.Builder().chat_id(key).name(name);
        updateChat(builder, callback);
    }

    @Override
    public void deleteChatMembers(String chatId, Iterable<String> chatIds, IGetDataCallback<Chat> callback) {
        // The Iterable is copied into a list because the request builder takes a List. An empty
        // Iterable still sends a request with no chatter ids.
        List<String> id = new ArrayList<>(); // id代表chatIds
        for (String chatIdTemp : chatIds) {
            id.add(chatIdTemp);
        }
        DeleteChatChattersRequest.Builder builder = new DeleteChatChattersRequest.Builder().chat_id(chatId).chatter_ids(id);

        // The parser ignores the reply and yields null, so onSuccess receives null rather than the
        // updated chat.
        SdkSender.sendAsync(Command.DELETE_CHAT_CHATTERS, builder, callback, new SdkSender.IParser<Chat>() {
            @Override
            public Chat parse(byte[] bytes) throws IOException {
                return null;
            }
        });
    }

    //会话中踢除chatIds指定的chatter
    @Override
    public void updateChatMembers(String chatId, String chatName, Iterable<String> chatIds, IGetDataCallback<Chat> callback) {
        List<String> id = new ArrayList<>(); // id代表chatIds
        for (String chatIdTemp : chatIds) {
            id.add(chatIdTemp);
        }
        // The same DELETE_CHAT_CHATTERS request as deleteChatMembers, with chat_name added.
        // Success again delivers null.
        DeleteChatChattersRequest.Builder builder = new DeleteChatChattersRequest.Builder()
                .chat_id(chatId)
                .chatter_ids(id)
                .chat_name(chatName);

        SdkSender.sendAsync(Command.DELETE_CHAT_CHATTERS, builder, callback, new SdkSender.IParser<Chat>() {
            @Override
            public Chat parse(byte[] bytes) throws IOException {
                return null;
            }
        });
    }

    @Override
    public void addChatMembers(String chatId, Iterable<String> chatIds, IGetDataCallback<Chat> callback) {
        List<String> id = new ArrayList<>(); // id代表chatIds
        for (String chatIdTemp : chatIds) {
            id.add(chatIdTemp);
        }
        // ADD_CHAT_CHATTERS with no type set, unlike updateChatTitle and updateChatTag. Success
        // delivers null.
        AddChatChattersRequest.Builder builder = new AddChatChattersRequest.Builder().chat_id(chatId).chatter_ids(id);

        SdkSender.sendAsync(Command.ADD_CHAT_CHATTERS, builder, callback, new SdkSender.IParser<Chat>() {
            @Override
            public Chat parse(byte[] bytes) throws IOException {
                return null;
            }
        });
    }

    public void updateChatSetting(final String key, final boolean isRemind, IGetDataCallback<ChatSetting> callback) {
        // The timestamp is in seconds and is taken when the request is built, not when the reply
        // arrives. It becomes the returned setting's update time.
        final long now = System.currentTimeMillis() / 1000;

        final UpdateChatRequest.Builder builder = new UpdateChatRequest.Builder().chat_id(key).is_remind(isRemind);
        SdkSender.sendAsync(Command.UPDATE_CHAT, builder, callback, new SdkSender.IParser<ChatSetting>() {
            @Override
            public ChatSetting parse(byte[] bytes) throws IOException {
                final UpdateChatResponse response = UpdateChatResponse.ADAPTER.decode(bytes);
                final Chat chat = ModelParserChat.parseChat(response.entity.chats.get(response.chat_id));
                // The returned setting carries the isRemind value that was requested. Only the
                // chat id and in-box flag come from the chat in the server's reply.
                return ModelParserChat.createChatSetting(chat.getId(), isRemind, now, chat.isInBox());
            }
        });
    }

    @Override
    public void updateChatStatus(final String chatId, final int status, IGetDataCallback<Chat> callback) {
        // The status is passed as a raw int. The parser matches updateChat's: it parses the chat
        // keyed by the reply's chat_id.
        final UpdateChatRequest.Builder builder = new UpdateChatRequest.Builder().chat_id(chatId).status(status);

        SdkSender.sendAsync(Command.UPDATE_CHAT, builder, callback, new SdkSender.IParser<Chat>() {
            @Override
            public Chat parse(byte[] bytes) throws IOException {
                final UpdateChatResponse response = UpdateChatResponse.ADAPTER.decode(bytes);
                return ModelParserChat.parseChat(response.entity.chats.get(response.chat_id));
            }
        });
    }

    @Override
    public void updateChatDescription(String chatId, String description, IGetDataCallback<Chat> callback) {
        UpdateChatRequest.Builder builder = new UpdateChatRequest.Builder().chat_id(chatId)
                .description(description);
        updateChat(builder, callback);
    }

    @Override
    public void updateChatAnnouncement(String chatId, String content, String editorId, IGetDataCallback<Chat> callback) {
        updateChat(new UpdateChatRequest.Builder().chat_id(chatId).announcement(new com.bytedance.lark.pb.Chat.Announcement.Builder()
                .content(content).last_editor_id(editorId).build()), callback);
    }

    @Override
    public void updateChatIcon(String chatId, String imageKey, IGetDataCallback<Chat> callback) {
        // Both values must parse to a nonzero long; 0 is also the fallback given to parseLong.
        // When either is 0, the call fails at once with ErrorResult(0) and no request is sent.
        long idLong = SafeParseUtils.parseLong(chatId, 0);
        long keyLong = SafeParseUtils.parseLong(imageKey, 0);
        if (idLong == 0 || keyLong == 0) {
            if (callback != null) {
                callback.onError(new ErrorResult(0));
            }
            return;
        }
        UpdateChatRequest.Builder builder = new UpdateChatRequest.Builder().chat_id(chatId).icon_key(imageKey);
        updateChat(builder, callback);
    }

    @Override
    public void updateChatNotify(String chatId, boolean isLock, IGetDataCallback<Chat> callback) {
        // The same zero guard as updateChatIcon, but applied only to the chat id.
        if (SafeParseUtils.parseLong(chatId, 0) == 0) {
            if (callback != null) {
                callback.onError(new ErrorResult(0));
            }
            return;
        }
        UpdateChatRequest.Builder builder = new UpdateChatRequest.Builder().chat_id(chatId).is_lock(isLock);
        updateChat(builder, callback);
    }

    @Override
    public void updateChatOwner(String chatId, String owner, IGetDataCallback<Chat> callback) {
        // Only the chat id is checked; the owner id is sent as given.
        if (SafeParseUtils.parseLong(chatId, 0) == 0) {
            if (callback != null) {
                callback.onError(new ErrorResult(0));
            }
            return;
        }
        UpdateChatRequest.Builder builder = new UpdateChatRequest.Builder().chat_id(chatId).owner_id(owner);
        updateChat(builder, callback);
    }


    @Override
    public void fetchChatSettings(List<String> chatIds, IGetDataCallback<Map<String, ChatSetting>> callback) {
        // A null list returns without calling back. The loop below copies the ids into a fresh
        // list for the builder.
        if (chatIds == null) {
            return;
        }
        List<String> keys = new ArrayList<>();
        for (String chatId : chatIds) {
            keys.add(chatId);
        }
        MGetChatsRequest.Builder builder = new MGetChatsRequest.Builder().chat_ids(keys);
        // No strong_consistency flag is set here, unlike fetchChats.
        SdkSender.sendAsync(Command.MGET_CHATS, builder, callback, new SdkSender.IParser<Map<String, ChatSetting>>() {
            @Override
            public Map<String, ChatSetting> parse(byte[] bytes) throws IOException {
                // Each pb chat becomes a ChatSetting holding its update time, remind flag and
                // in-box flag, keyed by chat id.
                Entity chats = MGetChatsResponse.ADAPTER.decode(bytes).entity;
                Map<String, ChatSetting> chatSettings = new HashMap<>();
                fillChatSettings(chats.chats, chatSettings);
                return chatSettings;
            }
        });
    }

    @Override
    public void fetchChatSetting(final String chatId, boolean forceUpdate, final IGetDataCallback<ChatSetting> callback) {
        // Settings are always read from the server, so forceUpdate changes nothing here.
        fetchChatSettings(Collections.singletonList(chatId), new IGetDataCallback<Map<String, ChatSetting>>() {
            @Override
            public void onSuccess(Map<String, ChatSetting> chatSettings) {
                // An id missing from the reply becomes an error whose message names that chat id.
                ChatSetting chatSetting = chatSettings.get(chatId);
                if (chatSetting == null) {
                    callback.onError(new ErrorResult("no chat setting for " + chatId));
                } else {
                    callback.onSuccess(chatSetting);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callback.onError(errorResult);
            }
        });
    }

    @Override
    public void fetchChatQRCodeToken(String chatId, int shareType
            , IGetDataCallback<ChatQRCodeTokenResponse> callback) {
        // An empty chat id returns with no request and no callback.
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        GetChatQRCodeTokenRequest.Builder builder = new GetChatQRCodeTokenRequest.Builder();
        builder.chat_id(chatId)
                .share_type(shareType);

        SdkSender.sendAsync(Command.GET_CHAT_QRCODE_TOKEN, builder, callback
                , new SdkSender.IParser<ChatQRCodeTokenResponse>() {
                    @Override
                    public ChatQRCodeTokenResponse parse(byte[] bytes) throws IOException {
                        // The token, url and expire time are copied unchanged into the app-level
                        // response.
                        GetChatQRCodeTokenResponse response = GetChatQRCodeTokenResponse.ADAPTER.decode(bytes);
                        return new ChatQRCodeTokenResponse(response.token, response.url
                                , response.expire_time);
                    }
                });
    }

    @Override
    public void fetchChatQRCodeInfo(String token, IGetDataCallback<ChatQRCodeInfoResponse> callback) {

        GetChatQRCodeInfoRequest.Builder builder = new GetChatQRCodeInfoRequest.Builder();
        // An empty token returns without calling back.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        builder.token(token);

        SdkSender.sendAsync(Command.GET_CHAT_QRCODE_INFO, builder, callback
                , new SdkSender.IParser<ChatQRCodeInfoResponse>() {
                    @Override
                    public ChatQRCodeInfoResponse parse(byte[] bytes) throws IOException {
                        GetChatQRCodeInfoResponse response = GetChatQRCodeInfoResponse.ADAPTER.decode(bytes);
                        // A missing entity yields an empty map. The chat stays null if that map is
                        // empty or chat_id is empty, while already_in_chat and inviter_id are
                        // passed through regardless.
                        Map<String, Chat> chatMap = response.entity == null ?
                                new HashMap<>() : ModelParserChat.parseChatMap(response.entity.chats);
                        Chat chat = CollectionUtils.isEmpty(chatMap) || TextUtils.isEmpty(response.chat_id) ?
                                null : chatMap.get(response.chat_id);

                        return new ChatQRCodeInfoResponse(response.already_in_chat, chat
                                , response.inviter_id);
                    }
                });
    }

    /*
    从远端拉取chatIds对应的chat信息，根据role判断会话中是否存在自己
     */
    @Override
    public void checkChatsExist(List<String> chatIds, final IGetDataCallback<Boolean> callback) {
        fetchChats(chatIds, new IGetDataCallback<Map<String, Chat>>() {
            @Override
            public void onSuccess(Map<String, Chat> remoteChats) {
                // The loop stops at the first chat whose role is MEMBER and reports true. An empty
                // reply, or one with no MEMBER role, reports false.
                Chat.Role chatRole;
                boolean alreadyInChat = false;
                for (String chatId : remoteChats.keySet()) {
                    Chat chat = remoteChats.get(chatId);
                    chatRole = chat.getRole();
                    if (chatRole.equals(Chat.Role.MEMBER)) {
                        alreadyInChat = true;
                        break;
                    }
                }
                callback.onSuccess(alreadyInChat);
            }

            @Override
            public void onError(ErrorResult error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public int getChatMemberCount(String chatId) {
        Chat chat = findChat(chatId);
        if (chat != null) {
            try {
                return getLastMessagePosition(chatId);
            } catch (Throwable error) {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public void updateChatTitle(String chatId, String title, IGetDataCallback<Chat> callback) {
        // Sends ADD_CHAT_CHATTERS in SHARE mode, with the chat id as share_chat_id and the title
        // as share_title rather than as chat_id.
        AddChatChattersRequest.Builder builder = new AddChatChattersRequest.Builder().share_chat_id(chatId)
                .share_title(title)
                .type(AddChatChattersRequest.Type.SHARE);
        SdkSender.sendAsync(Command.ADD_CHAT_CHATTERS, builder, callback, new SdkSender.IParser<Chat>() {
            @Override
            public Chat parse(byte[] bytes) throws IOException {
                AddChatChattersResponse temp = AddChatChattersResponse.ADAPTER.decode(bytes);
                Chat resultChat;
                // With no entity, an empty new Chat is delivered instead of null.
                if(temp.entity != null){
                    resultChat = ModelParserChat.parseChat(temp.entity.chats.get(temp.chat_id));
                }else {
                    resultChat = new Chat();
                }
                String joinGroupApplicationId = temp.join_group_application_id;
                return resultChat;
            }
        });
    }

    @Override
    public void updateChatTag(String chatId, String tag, IGetDataCallback<Chat> callback) {
        // ADD_CHAT_CHATTERS in QRCODE mode with the tag. Unlike updateChatTitle, a reply without
        // an entity yields null.
        AddChatChattersRequest.Builder builder = new AddChatChattersRequest.Builder().chat_id(chatId)
                .tag(tag)
                .type(AddChatChattersRequest.Type.QRCODE);
        SdkSender.sendAsync(Command.ADD_CHAT_CHATTERS, builder, callback, new SdkSender.IParser<Chat>() {
            @Override
            public Chat parse(byte[] bytes) throws IOException {
                AddChatChattersResponse temp = AddChatChattersResponse.ADAPTER.decode(bytes);
                if (temp.entity == null) {
                    return null;
                } else {
                    return ModelParserChat.parseChat(temp.entity.chats.get(temp.chat_id));
                }
            }
        });
    }

    @Override
    public void fetchChatChatters(final String chatId
            , final IGetDataCallback<Map<String, ChatChatter>> callback) {
        // No consistency flag is set. The parser filters to the owner and weighted chatters
        // (onlyManager true), the same as fetchChatAdmins.
        final GetChatChattersRequest.Builder builder = new GetChatChattersRequest.Builder().chat_id(chatId);

        SdkSender.sendAsync(Command.GET_CHAT_CHATTERS, builder, callback, new SdkSender.IParser<Map<String, ChatChatter>>() {
            @Override
            public Map<String, ChatChatter> parse(byte[] bytes) throws IOException {
                GetChatChattersResponse response = GetChatChattersResponse.ADAPTER.decode(bytes);
                return buildChatChatters(chatId, response, true);
            }
        });
    }

    @Override
    public Chat findChat(String chatId) {
        // A chat missing from the reply makes get return null. Unlike getChat, this lookup does
        // not retry with strong consistency.
        Map<String, Chat> chatMap = getChatMap(Collections.singletonList(chatId));
        if (chatMap == null) {
            return null;
        }
        return chatMap.get(chatId);
    }

    @Override
    public Map<String, Chat> getChatMap(final List<String> chatIds) {
        Map<String, Chat> chatMap = new HashMap<>();
        // Null or empty ids return an empty map without a request.
        if (CollectionUtils.isEmpty(chatIds)) {
            return chatMap;
        }
        MGetChatsRequest.Builder builder = new MGetChatsRequest.Builder().chat_ids(chatIds);
        // A plain MGET_CHATS without strong consistency. findChats and observeChatMap fill the
        // gaps this lookup leaves.
        chatMap = SdkSender.sendSync(Command.MGET_CHATS, builder, new SdkSender.IParser<Map<String, Chat>>() {
            @Override
            public Map<String, Chat> parse(byte[] bytes) throws IOException {
                MGetChatsResponse response = MGetChatsResponse.ADAPTER.decode(bytes);
                return ModelParserChat.parseChatMap(response.entity.chats);
            }
        });
        return chatMap;
    }

    /**
     * The settings counterpart of getChatMap. It is built by ModelParserChat.parseChatSettings
     * rather than by fillChatSettings.
     */
    public Map<String, ChatSetting> getChatSettings(final List<String> chatIds) {
        Map<String, ChatSetting> chatSettingMap = new HashMap<>();
        if (CollectionUtils.isEmpty(chatIds)) {
            return chatSettingMap;
        }
        MGetChatsRequest.Builder builder = new MGetChatsRequest.Builder().chat_ids(chatIds);
        chatSettingMap = SdkSender.sendSync(Command.MGET_CHATS, builder, new SdkSender.IParser<Map<String, ChatSetting>>() {
            @Override
            public Map<String, ChatSetting> parse(byte[] bytes) throws IOException {
                MGetChatsResponse response = MGetChatsResponse.ADAPTER.decode(bytes);
                return ModelParserChat.parseChatSettings(response.entity.chats);
            }
        });
        return chatSettingMap;
    }

    @Override
    public ChatSetting getChatSetting(String chatId) {
        Map<String, ChatSetting> chatSettingMap = getChatSettings(Collections.singletonList(chatId));
        // Returns null when the chat is not in the reply.
        return chatSettingMap.get(chatId);
    }

    @Override
    public Chat peekChat(final String chatterId) {
        // Looks up the existing one-to-one chat with a chatter through
        // GET_P2P_CHATS_BY_CHATTER_IDS. It never sends a create request, and an empty id returns
        // null at once.
        if (TextUtils.isEmpty(chatterId)) {
            return null;
        }
        final List<String> chatterIds = Collections.singletonList(chatterId);
        final GetP2PChatsByChatterIdsRequest.Builder builder = new GetP2PChatsByChatterIdsRequest
                .Builder().chatter_ids(chatterIds);
        Chat chat = SdkSender.sendSync(Command.GET_P2P_CHATS_BY_CHATTER_IDS, builder, new SdkSender.IParser<Chat>() {
            @Override
            public Chat parse(byte[] bytes) throws IOException {
                GetP2PChatsByChatterIdsResponse response = GetP2PChatsByChatterIdsResponse.ADAPTER.decode(bytes);
                Map<String, com.bytedance.lark.pb.Chat> chatMap = response.chatter_id2chat;
                // The reply maps chatter ids to pb chats. Only the entry for this chatter is
                // converted; if it is absent, the result is null.
                if (chatMap.keySet().contains(chatterId)) {
                    return ModelParserChat.parseChat(chatMap.get(chatterId));
                }
                return null;
            }
        });
        return chat;
    }

    @Override
    public boolean isChatAvailable(Chat chat) {
        // Only the MEMBER role counts. A null chat or any other role gives false.
        if (chat == null) {
            return false;
        }
        if (chat.getRole() == Chat.Role.MEMBER) {
            return true;
        }
        return false;
    }

    @Override
    public Map<String, ChatChatter> getChatChatters(final String chatId) {
        if (chatId == null) {
            return new HashMap<>();
        }
        // strong_consistency(false) with onlyManager false: every chatter of the chat is returned,
        // not just the owner and the weighted chatters.
        final GetChatChattersRequest.Builder builder = new GetChatChattersRequest.Builder().chat_id(chatId).strong_consistency(false);
        final Map<String, ChatChatter> chattersResult = SdkSender.sendSync(Command.GET_CHAT_CHATTERS, builder, new SdkSender.IParser<Map<String, ChatChatter>>() {
            @Override
            public Map<String, ChatChatter> parse(byte[] bytes) throws IOException {
                GetChatChattersResponse response = GetChatChattersResponse.ADAPTER.decode(bytes);
                return buildChatChatters(chatId, response, false);
            }
        });
        // A null result is replaced by an empty map, so callers never receive null.
        return chattersResult == null ? new HashMap<>() : chattersResult;
    }

    @Override
    public Map<String, ChatChatter> getChatAdmins(final String chatId) {
        Map<String, ChatChatter> admins = new LinkedHashMap<>();
        if (chatId == null) {
            return admins;
        }
        // A weak-consistency read filtered to the owner and weighted chatters. fetchChatAdmins
        // sends the same request with strong consistency.
        final GetChatChattersRequest.Builder builder = new GetChatChattersRequest.Builder()
                .chat_id(chatId).strong_consistency(false);
        return SdkSender.sendSync(Command.GET_CHAT_CHATTERS, builder, new SdkSender.IParser<Map<String, ChatChatter>>() {
            @Override
            public Map<String, ChatChatter> parse(byte[] bytes) throws IOException {
                GetChatChattersResponse response = GetChatChattersResponse.ADAPTER.decode(bytes);
                return buildChatChatters(chatId, response, true);
            }
        });
    }

    @Override
    public void fetchChatAdmins(final String chatId, final IGetDataCallback<Map<String, ChatChatter>> callback) {
        final Map<String, ChatChatter> chatAdmins = new LinkedHashMap<>();
        // A null chat id answers at once with an empty map instead of an error.
        if (chatId == null) {
            callback.onSuccess(chatAdmins);
            return;
        }
        final GetChatChattersRequest.Builder builder = new GetChatChattersRequest.Builder()
                .chat_id(chatId).strong_consistency(true);
        SdkSender.sendAsync(Command.GET_CHAT_CHATTERS, builder, callback, new SdkSender.IParser<Map<String, ChatChatter>>() {
            @Override
            public Map<String, ChatChatter> parse(byte[] bytes) throws IOException {
                GetChatChattersResponse response = GetChatChattersResponse.ADAPTER.decode(bytes);
                return buildChatChatters(chatId, response, true);
            }
        });
    }

    public Map<String, Integer> getLastMessagePositions(List<String> chatIds) {
        Map<String, Integer> result = new HashMap<>();
        if (CollectionUtils.isEmpty(chatIds)) {
            return result;
        }
        // Positions are keyed by each returned chat's own id. Chats missing from the reply have no
        // entry.
        Map<String, Chat> chatMap = mgetChats(chatIds);
        Map<String, Integer> chatPosition = new HashMap<>();
        for (Chat chat : chatMap.values()) {
            chatPosition.put(chat.getId(), chat.getLastMessagePosition());
        }
        return chatPosition;
    }

    public int getLastMessagePosition(String chatId) {
        // A missing entry maps to 0, so callers cannot tell an absent chat from position 0.
        Integer last = getLastMessagePositions(Collections.singletonList(chatId)).get(chatId);
        return last == null ? 0 : last;
    }

    @Override
    public Message getLastMessage(String chatId) {
        // Returns null when the chat or its last message is not found.
        return getLastMessages(Collections.singletonList(chatId)).get(chatId);
    }

    public Map<String, Message> getLastMessages(List<String> chatIds) {
        Map<String, Message> result = new HashMap<>();
        if (CollectionUtils.isEmpty(chatIds)) {
            return result;
        }

        // Two lookups: chats first, for their last message ids, then one batch fetch of those
        // messages. Chats whose message is not found are left out. For example, chats a→m1 and
        // b→m2, with only m1 returned, give {a: m1}.
        Map<String, Chat> chatMap = mgetChats(chatIds);
        Map<String, String> chatMessageId = new HashMap<>();
        for (Chat chat : chatMap.values()) {
            chatMessageId.put(chat.getId(), chat.getLastMessageId());
        }

        Map<String, Message> messages = LarkModuleManager.getModule(IChatModule.class).getMessageService()
                .getMessagesByIds(new ArrayList<>(chatMessageId.values()));
        Map<String, Message> chatMessage = new HashMap<>();
        Message message;
        for (String chatId : chatMessageId.keySet()) {
            message = messages.get(chatMessageId.get(chatId));
            if (message != null) {
                chatMessage.put(chatId, message);
            }
        }
        return chatMessage;
    }

    @Override
    public void updateChatLabel(String chatId, String labelId, IGetDataCallback<Chat> callback) {
        // The same zero-id guard as updateChatIcon; the label id itself is not checked.
        long idLong = SafeParseUtils.parseLong(chatId, 0);
        if (idLong == 0) {
            if (callback != null) {
                callback.onError(new ErrorResult(0));
            }
            return;
        }
        UpdateChatRequest.Builder builder = new UpdateChatRequest.Builder().chat_id(chatId).label_id(labelId);
        updateChat(builder, callback);
    }

    @Override
    public void fetchImageHistory(String chatId, String startPageToken,
                                  ImageHistoryResponse.Direction direction,
                                  List<ImageHistoryResponse.ResourceType> resourceTypes,
                                  int loadSize, IGetDataCallback<ImageHistoryResponse> callback) {
        // The app enums are converted by their numbers, so Direction and ResourceType must keep
        // the same numbering as the pb enums.
        GetChatResourcesRequest.Builder builder = new GetChatResourcesRequest.Builder()
                .chat_id(chatId)
                .direction(GetChatResourcesRequest.Direction.fromValue(direction.getNumber()))
                .count(loadSize);
        // Resource types and the page token are set only when non-empty, so an empty list or token
        // is never sent as a field.
        if (!CollectionUtils.isEmpty(toChatResourceTypes(resourceTypes))) {
            builder.resource_types(toChatResourceTypes(resourceTypes));
        }
        if (!TextUtils.isEmpty(startPageToken)) {
            builder.start_page_token(startPageToken);
        }
        SdkSender.sendAsync(Command.GET_CHAT_RESOURCES, builder, callback, new SdkSender.IParser<ImageHistoryResponse>() {
            @Override
            public ImageHistoryResponse parse(byte[] bytes) throws IOException {
                GetChatResourcesResponse response = GetChatResourcesResponse.ADAPTER.decode(bytes);
                return ModelParserChat.parseImageHistory(response);
            }
        });
    }

    @Override
    public ImageHistoryResponse getImageHistory(String chatId, String startPageToken,
                                                ImageHistoryResponse.Direction direction,
                                                List<ImageHistoryResponse.ResourceType> resourceTypes,
                                                int loadSize) {
        // The synchronous twin of fetchImageHistory, with identical request construction and
        // parsing.
        GetChatResourcesRequest.Builder builder = new GetChatResourcesRequest.Builder()
                .chat_id(chatId)
                .direction(GetChatResourcesRequest.Direction.fromValue(direction.getNumber()))
                .count(loadSize);
        if (!CollectionUtils.isEmpty(toChatResourceTypes(resourceTypes))) {
            builder.resource_types(toChatResourceTypes(resourceTypes));
        }
        if (!TextUtils.isEmpty(startPageToken)) {
            builder.start_page_token(startPageToken);
        }
        return SdkSender.sendSync(Command.GET_CHAT_RESOURCES, builder, new SdkSender.IParser<ImageHistoryResponse>() {
            @Override
            public ImageHistoryResponse parse(byte[] bytes) throws IOException {
                GetChatResourcesResponse response = GetChatResourcesResponse.ADAPTER.decode(bytes);
                return ModelParserChat.parseImageHistory(response);
            }
        });
    }

    @Override
    public Map<String, MessageInfo> getMessageInfos(String chatId) {
        // Starts from getQuasiMessages. Media messages whose client id CompressingMessageManager
        // reports as compressing are marked SENDING with a COMPRESSING file state. These objects
        // are changed in place inside the map that is returned.
        Map<String, MessageInfo> unsendMessageInfos = getQuasiMessages(chatId);
        for (Map.Entry<String, MessageInfo> messageInfoEntry : unsendMessageInfos.entrySet()) {
            Message message = messageInfoEntry.getValue().getMessage();
            if (message.getType() == Message.Type.MEDIA) {
                if (CompressingMessageManager.isCompressing(message.getcId())){
                    // The cast below relies on MEDIA messages carrying MediaContent.
                    message.setSendStatus(SendStatus.SENDING);
                    ((MediaContent) message.getMessageContent()).setFileState(FileState.COMPRESSING);
                }
            }
        }
        return unsendMessageInfos;
    }

    @Override
    public Map<String, Chat> findChats(List<String> chatIds) {
        // A copy, so removeAll does not touch the caller's list. For example, [a, b, c] with a and
        // b found by getChatMap sends getCachedChats([c]) and merges its result.
        List<String> ids = new ArrayList<>(chatIds);
        Map<String, Chat> chats = getChatMap(ids);
        ids.removeAll(chats.keySet());
        if (ids.isEmpty()) {
            return chats;
        }
        Map<String, Chat> cachedChats = getCachedChats(ids);
        if (cachedChats == null) {
            return chats;
        }
        chats.putAll(cachedChats);
        return chats;
    }

    @Override
    public Map<String, Chat> getCachedChats(List<String> chatIds) {
        // A strongly consistent MGET_CHATS sent through requestSync. A null result becomes an
        // empty map.
        MGetChatsRequest.Builder builder = new MGetChatsRequest.Builder().chat_ids(chatIds)
                .strong_consistency(true);
        Map<String, Chat> map = SdkSender.requestSync(Command.MGET_CHATS, builder, new SdkSender.IParser<Map<String, Chat>>() {
            @Override
            public Map<String, Chat> parse(byte[] bytes) throws IOException {
                return parseChats(bytes);
            }
        });
        if(map == null){
            return new HashMap<>();
        }else {
            return map;
        }
    }

    @Override
    public void loadChatInfo(String chatId, IGetDataCallback<Chat> callback) {
        // Sends UPDATE_CHAT with only load_info set, and delivers the chat parsed from the reply.
        final UpdateChatRequest.Builder builder = new UpdateChatRequest.Builder().chat_id(chatId).load_info(true);
        updateChat(builder, callback);
    }

    @Override
    public void updateMessagePosition(String chatId, Chat.MessagePosition messagePosition,
                                      IGetDataCallback<Chat> callback) {
        // This update and the permission and visibility updates below convert the app enum to the
        // pb enum by getNumber, so both enums must share numbers.
        com.bytedance.lark.pb.Chat.MessagePosition.Enum type = com.bytedance.lark.pb.Chat.MessagePosition.Enum.fromValue(messagePosition.getNumber());
        updateChat(new UpdateChatRequest.Builder().chat_id(chatId)
                .message_position(type), callback);
    }

    @Override
    public void updateAddMemberPermission(String chatId, Chat.AddMemberPermission permission,
                                          IGetDataCallback<Chat> callback) {
        updateChat(new UpdateChatRequest.Builder().chat_id(chatId)
                .add_member_permission(com.bytedance.lark.pb.Chat.AddMemberPermission.Enum.fromValue(permission.getNumber())), callback);
    }

    @Override
    public void updateAtAllPermission(String chatId, Chat.AtAllPermission permission,
                                      IGetDataCallback<Chat> callback) {
        updateChat(new UpdateChatRequest.Builder().chat_id(chatId)
                .at_all_permission(com.bytedance.lark.pb.Chat.AtAllPermission.Enum.fromValue(permission.getNumber())), callback);
    }

    @Override
    public void updateShareCardPermission(String chatId, Chat.ShareCardPermission permission,
                                          IGetDataCallback<Chat> callback) {
        updateChat(new UpdateChatRequest.Builder().chat_id(chatId)
                .share_card_permission(com.bytedance.lark.pb.Chat.ShareCardPermission.Enum.fromValue(permission.getNumber())), callback);
    }

    @Override
    public void updateSystemMessageVisible(String chatId, Chat.SystemMessageVisible systemMessageVisible,
                                           IGetDataCallback<Chat> callback) {
        updateChat(new UpdateChatRequest.Builder().chat_id(chatId)
                .system_message_visible(com.bytedance.lark.pb.Chat.SystemMessageVisible.Enum.fromValue(systemMessageVisible.getNumber())), callback);
    }

    @Override
    public void saveSystemMessageVisible(String chatId, Chat.SystemMessageVisible systemMessageVisible,
                                         IGetDataCallback<Chat> callback) {
        // The same conversion, but written to saved_system_message_visible rather than
        // system_message_visible.
        updateChat(new UpdateChatRequest.Builder().chat_id(chatId)
                .saved_system_message_visible(com.bytedance.lark.pb.Chat.SystemMessageVisible.Enum.fromValue(systemMessageVisible.getNumber())), callback);
    }

    @Override
    public void pullGroupChats(int chatterId, int itemType, long next_position,
                               IGetDataCallback<List<String>> callback) {
        // itemType 2 selects JOIN. Itemtype 1, and any other value, falls back to MANAGE; for
        // example, 3 sends MANAGE.
        GetMyGroupChatsRequest.Type requestType = GetMyGroupChatsRequest.Type.MANAGE;
        if (itemType == 1) {
            requestType = GetMyGroupChatsRequest.Type.MANAGE;
        } else if (itemType == 2) {
            requestType = GetMyGroupChatsRequest.Type.JOIN;
        }
        // The chatterId argument is sent as the request's count, and next_position is passed
        // through for paging. The callback gets the chat ids parsed from the reply.
        SdkSender.sendAsync(Command.GET_MY_GROUP_CHATS, new GetMyGroupChatsRequest.Builder().count(chatterId).type(requestType).next_position(next_position), callback, new SdkSender.IParser<List<String>>() {
            @Override
            public List<String> parse(byte[] bytes) throws IOException {
                GetMyGroupChatsResponse response = GetMyGroupChatsResponse.ADAPTER.decode(bytes);
                List<String> chatIds = ModelParserChat.parseChatIds(response);
                return chatIds;
            }
        });
    }

    @Override
    public boolean isChatPrivate(Chat chat) {
        // Delegates entirely to ChatUtils.isSelfP2PChat.
        return ChatUtils.isSelfP2PChat(chat);
    }

    @Override
    public void updateChatPin(String chatId, boolean isPinned, IGetDataCallback<Chat> callback) {
        // Sends UPDATE_CHAT with only is_pinned set besides the chat id.
        UpdateChatRequest.Builder builder = new UpdateChatRequest.Builder();
        builder.chat_id(chatId).is_pinned(isPinned);
        updateChat(builder, callback);
    }






    /**
     * Decodes MGET_CHATS bytes and converts the pb chat map. Shared by fetchChats and
     * getCachedChats.
     */
    private static Map<String, Chat> parseChats(byte[] bytes) throws IOException {
        Entity chats = MGetChatsResponse.ADAPTER.decode(bytes).entity;
        Map<String, ChatSetting> chatSettings = new HashMap<>();
        fillChatSettings(chats.chats, chatSettings);
        return ModelParserChat.parseChatMap(chats.chats);
    }

    /**
     * Keys come from chatMap, so the result holds one setting per returned chat, with update time,
     * remind flag and in-box flag copied from it.
     */
    private static void fillChatSettings(Map<String, com.bytedance.lark.pb.Chat> chatMap, Map<String, ChatSetting> chatSettings) {
        for (String chatId : chatMap.keySet()) {
            com.bytedance.lark.pb.Chat chat = chatMap.get(chatId);
            final ChatSetting chatSetting = new ChatSetting();
            chatSetting.setChatId(chatId);
            chatSetting.setUpdateTime(chat.update_time);
            chatSetting.setRemind(chat.is_remind);
            chatSetting.setInBox(chat.is_in_box);
            chatSettings.put(chatId, chatSetting);
        }
    }

    private CreateChatRequest.Builder buildCreateChatRequest(Chat.Type type, boolean isCrypto, List<String> chatterIds, String departmentId,
                                                             String tenantId, String chatName, List<String> documentIds,
                                                             Map<String, DocPermPair.PermType> docPermissionMap, boolean createChatInDoc) {
        // Only Chat.Type.P2P maps to a pb P2P chat. Every other type, including null, becomes
        // GROUP.
        com.bytedance.lark.pb.Chat.Type pbType = (type == Chat.Type.P2P) ? com.bytedance.lark.pb.Chat.Type.P2P : com.bytedance.lark.pb.Chat.Type.GROUP;
        CreateChatRequest.Builder builder = new CreateChatRequest.Builder().type(pbType)
                .chatter_ids(chatterIds)
                .department_id(departmentId)
                .tenant_id(tenantId)
                .is_crypto(isCrypto)
                .doc_ids(documentIds)
                .name(chatName)
                .create_chat_in_doc(createChatInDoc);
        // With null or empty permissions, no doc_permissions field is set on the request.
        if (docPermissionMap != null) {
            Map<String, CreateChatRequest.DocPermission> mapDoc = new HashMap<>();
            // permission number 4 maps to doc permission 2, everything else to 1
            for (String key : docPermissionMap.keySet()) {
                mapDoc.put(key, CreateChatRequest.DocPermission.fromValue(docPermissionMap.get(key).getNumber() == 4 ? 2 : 1));
            }
            if (mapDoc.size() > 0) {
                builder.doc_permissions(mapDoc);
            }
        }
        return builder;
    }

    @Override
    public void updateReadPosition(String chatId, int readPosition, IGetDataCallback<Chat> callback) {
        // A null callback is replaced by one that ignores success and logs failures under the tag
        // ChatService.
        updateChat(new UpdateChatRequest.Builder().chat_id(chatId).read_position(readPosition),
                callback != null ? callback : new IGetDataCallback<Chat>() {
                    @Override
                    public void onSuccess(Chat chat) {
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        Log.e("ChatService", "read position not updated: " + errorResult);
                    }
                });
    }

    /**
     * Shared by the single-field updates. The reply's chat_id selects which chat in entity.chats
     * is parsed and delivered.
     */
    private void updateChat(UpdateChatRequest.Builder builder, IGetDataCallback<Chat> callback) {
        SdkSender.sendAsync(Command.UPDATE_CHAT, builder, callback, new SdkSender.IParser<Chat>() {
            @Override
            public Chat parse(byte[] bytes) throws IOException {
                final UpdateChatResponse response = UpdateChatResponse.ADAPTER.decode(bytes);
                return ModelParserChat.parseChat(response.entity.chats.get(response.chat_id));
            }
        });
    }

    private Map<String, ChatChatter> buildChatChatters(String chatId, GetChatChattersResponse response,
                                                       boolean onlyManager) throws IOException {
        // LinkedHashMap keeps insertion order, which is what places the owner ahead of the other
        // chatters for callers.
        Map<String, ChatChatter> handlers = new LinkedHashMap<>();
        if (response == null) {
            return handlers;
        }
        // Chatters are parsed from the reply's entity, scoped to this chat. In the onlyManager
        // branch, only the owner and ids listed in ordered_weight are kept, and an empty
        // ordered_weight yields an empty map.
        final ChatChatters chatters = ModelParserChatChatters.parseChatChattersInChat(response.entity, chatId);
        if (onlyManager) {
            Map<String, ?> weightsMap;
            if (CollectionUtils.isNotEmpty(response.ordered_weight)) {
                weightsMap = CollectionUtils.toMap(response.ordered_weight);
                // Inside the parser, an extra synchronous MGET_CHATS fetches the chat to learn its
                // owner id.
                Map<String, Chat> chatMap = getChatMap(Collections.singletonList(chatId));
                Chat chat = chatMap.get(chatId);
                if (weightsMap != null) {
                    // the owner goes first, then the remaining chatters in weight order
                    if (chat != null) {
                        ChatChatter owner = chatters.getChatChatter(chatId, chat.getOwnerId());
                        if (owner != null) {
                            String ownerId = owner.getId();
                            owner.setChatId(chatId);
                            handlers.put(ownerId, owner);
                            // Removing the owner from weightsMap stops it from being added a
                            // second time. For example, weights {u1, u2, u3} with owner u2 give
                            // u2, then u1 and u3 in weightsMap's key order. Ids without a parsed
                            // chatter are dropped.
                            weightsMap.remove(ownerId);
                        }
                    }
                    for (String item : weightsMap.keySet()) {
                        ChatChatter admin = chatters.getChatChatter(chatId, item);
                        if (admin != null) {
                            admin.setChatId(chatId);
                            handlers.put(item, admin);
                        }
                    }
                }
            }
        } else {
            // When not filtering, every chatter parsed for the chat is copied as is.
            handlers.putAll(chatters.getChatChatterMap(chatId));
        }
        return handlers;
    }

    private Map<String, MessageInfo> getQuasiMessages(String chatId) {
        final Map<String, MessageInfo> result = new HashMap<>();
        // An empty id returns an empty map without a request.
        if (TextUtils.isEmpty(chatId)) {
            return result;
        }
        GetChatQuasiMessagesRequest.Builder builder = new GetChatQuasiMessagesRequest.Builder().chat_ids(Collections.singletonList(chatId));
        return SdkSender.sendSync(Command.GET_CHAT_QUASI_MESSAGES, builder, new SdkSender.IParser<Map<String, MessageInfo>>() {
            @Override
            public Map<String, MessageInfo> parse(byte[] bytes) throws IOException {
                GetChatQuasiMessagesResponse response = GetChatQuasiMessagesResponse.ADAPTER.decode(bytes);
                final Map<String, Message> messageMap = new HashMap<>();
                Map<String, MessageInfo> messageInfoMap = new HashMap<>();
                // A null response, a null entity or no quasi messages all give an empty map.
                if (response == null) {
                    return messageInfoMap;
                }
                Entity entity = response.entity;
                if (entity != null && CollectionUtils.isNotEmpty(entity.quasi_messages)) {
                    messageMap.putAll(ModelParserMessage.parseQuasiMessageMap(entity, entity.quasi_messages));
                    // messageMap is a HashMap, so this list follows hash order rather than reply
                    // order, and that order decides which message's sender is used below.
                    final List<Message> messages = new ArrayList<>(messageMap.values());
                    // all quasi messages are attributed to the sender of the first one
                    final String senderId = messages.get(0).getFromId();
                    // A single loadChatChatters call fetches that sender. The same ChatChatter is
                    // then shared by every MessageInfo, each keyed by its message id.
                    ChatChatter sender = (ChatChatter) chatterService.loadChatChatters(chatId, Collections.singletonList(senderId)).get(senderId);
                    for (Message message : messages) {
                        MessageInfo info = new MessageInfo(message, sender);
                        messageInfoMap.put(message.getId(), info);
                    }
                }
                return messageInfoMap;
            }
        });
    }

    @Override
    public void fetchChatMap(List<String> chatIds, IGetDataCallback<Map<String, Chat>> callback) {
        // Its caller (the forwarders) asks with chatter ids for their one-to-one chats.
        createP2PChats(chatIds, callback);
    }

    @Override
    public Chat getChatByChatterId(String chatterId) {
        // Delegates to peekChat, so it only finds existing one-to-one chats.
        return peekChat(chatterId);
    }

    public Map<String, Chat> mgetChats(final List<String> chatIds) {
        Map<String, Chat> chatMap = new HashMap<>();
        if (CollectionUtils.isEmpty(chatIds)) {
            return chatMap;
        }
        // The same request as getChatMap. Empty ids give an empty map without a request.
        MGetChatsRequest.Builder builder = new MGetChatsRequest.Builder().chat_ids(chatIds);
        return SdkSender.sendSync(Command.MGET_CHATS, builder, new SdkSender.IParser<Map<String, Chat>>() {
            @Override
            public Map<String, Chat> parse(byte[] bytes) throws IOException {
                MGetChatsResponse response = MGetChatsResponse.ADAPTER.decode(bytes);
                Map<String, com.bytedance.lark.pb.Chat> chatMap = response.entity.chats;
                return ModelParserChat.parseChatMap(chatMap);
            }
        });
    }

    /**
     * Converts by number. Null or empty input yields an empty list, which the image-history
     * methods treat as no type filter.
     */
    private List<ChatResourceType> toChatResourceTypes(List<ImageHistoryResponse.ResourceType> types) {
        List<ChatResourceType> chatResourceTypes = new ArrayList<>();
        if (CollectionUtils.isEmpty(types)) {
            return chatResourceTypes;
        }
        for (ImageHistoryResponse.ResourceType item :
                types) {
            chatResourceTypes.add(ChatResourceType.fromValue(item.getNumber()));
        }
        return chatResourceTypes;
    }

    @Override
    public String getChatIdentifier(Chat item) {
        // Non-P2P chats have no identifier and return null.
        if (item.getType() != Chat.Type.P2P) {
            return null;
        }
        if (!TextUtils.isEmpty(item.getP2pChatterId())) {
            return item.getP2pChatterId();
        }
        // a P2P chat key joins both chatter ids with ':'; return the one that is not the current user
        String key = item.getKey();
        // For example, key "7:42" with current user "7" returns "42". If every part equals the
        // user id, the first part is returned.
        String[] ids = key.split(":");
        String selfId = LarkModuleManager.getModule(ILoginModule.class).getAccountManager().getUserId();
        for (String mid : Arrays.asList(ids)) {
            if (!mid.equals(selfId)) {
                return mid;
            }
        }
        return ids[0];
    }

    @Override
    public void fetchChatInfo(String token, String url, IGetDataCallback callback) {
        // Sends PUT_FINISH_ONCALL with the token and url. Success delivers null to the callback.
        PutFinishOncallRequest.Builder builder = new PutFinishOncallRequest.Builder().token(token).url(url);
        SdkSender.sendAsync(Command.PUT_FINISH_ONCALL, builder, callback, new SdkSender.IParser<Void>() {
            @Override
            public Void parse(byte[] bytes) throws IOException {
                PutFinishOncallResponse response = PutFinishOncallResponse.ADAPTER.decode(bytes);
                return null;
            }
        });

    }
}
