/*
 * Keeps two in-memory maps under the instance lock: chatters by id, and, for each chat, its
 * members by chatter id. Every chatter fetched, bot listed and chat membership loaded is cached as
 * it passes through. Synchronous getters look in memory, then in the SDK's local store, then on
 * the server, and block while they wait. The fetch and observe methods run the same getters on the
 * RxJava io scheduler and report through a callback or a single-item Observable. SDK requests are
 * sent outside the lock, so other callers are not held up while a request waits.
 */
package com.ss.android.lark.chat.service.impl;

import android.text.TextUtils;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.GetBotsRequest;
import com.bytedance.lark.pb.GetBotsResponse;
import com.bytedance.lark.pb.GetChatChattersRequest;
import com.bytedance.lark.pb.GetChatChattersResponse;
import com.bytedance.lark.pb.MGetChattersRequest;
import com.bytedance.lark.pb.MGetChattersResponse;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.Channel;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.ChatChatters;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.service.InnerChatterService;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.parser.internal.ModelParserChatChatters;
import com.ss.android.lark.parser.internal.ModelParserChatter;
import com.ss.android.lark.sdk.SdkSender;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Chatters and the chatters of chats: kept in memory once seen, fetched from the SDK (its local
 * store, or the server) when missing.
 */
public class ChatterService implements InnerChatterService {

    /**
     * Holds the single instance, which is built when getInstance first loads this class.
     */
    private static final class Holder {
        static final ChatterService INSTANCE = new ChatterService();
    }

    public static ChatterService getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Every chatter seen so far, by id; it is read and written only while holding this instance's
     * lock.
     */
    private final Map<String, Chatter> chatters = new HashMap<>();
    /**
     * Members of each chat, keyed by chat id and then by chatter id. A full load clears and
     * refills a chat's inner map, and updateChannelMember can drop a single entry; all access
     * happens under the instance lock.
     */
    private final Map<String, Map<String, ChatChatter>> chatChatters = new HashMap<>();

    ChatterService() {
    }

    /**
     * Null when the login module or its account manager is absent; callers treat null and empty
     * alike through TextUtils.isEmpty.
     */
    private static String currentUserId() {
        ILoginModule login = LarkModuleManager.getModule(ILoginModule.class);
        return login == null || login.getAccountManager() == null ? null : login.getAccountManager().getUserId();
    }

    // ---- memory

    @Override
    public synchronized void cacheChatter(Chatter chatter) {
        // A chatter without an id is dropped because the map is keyed by id; a later chatter with
        // the same id replaces the earlier one.
        if (chatter != null && chatter.getId() != null) {
            chatters.put(chatter.getId(), chatter);
        }
    }

    /**
     * The members passed in are taken as the chat's full list. The existing inner map is cleared
     * and refilled, so members who left disappear, and each member's chatter also goes into the
     * chatter map, replacing any older copy.
     */
    private synchronized void cacheChatChatters(String chatId, Map<String, ChatChatter> members) {
        Map<String, ChatChatter> inChat = chatChatters.get(chatId);
        if (inChat == null) {
            inChat = new HashMap<>();
            chatChatters.put(chatId, inChat);
        }
        inChat.clear();
        inChat.putAll(members);
        for (ChatChatter chatter : members.values()) {
            chatters.put(chatter.getId(), chatter.getChatter());
        }
    }

    @Override
    public synchronized Chatter peekChatter(String chatterId) {
        return chatters.get(chatterId);
    }

    @Override
    public synchronized Map<String, Chatter> peekChatters(List<String> chatterIds) {
        Map<String, Chatter> result = new HashMap<>();
        for (String id : chatterIds) {
            Chatter chatter = chatters.get(id);
            if (chatter != null) {
                result.put(id, chatter);
            }
        }
        return result;
    }

    @Override
    public Map<String, Chatter> getCachedChatters(List<String> chatterIds) {
        return peekChatters(chatterIds);
    }

    /**
     * The chatter as seen in any chat it was met in; null when never met in one.
     */
    @Override
    public synchronized ChatChatter peekChatChatter(String chatterId) {
        // Chats are visited in HashMap order, so when a chatter sits in several chats, which
        // chat's copy comes back is not fixed.
        for (Map<String, ChatChatter> inChat : chatChatters.values()) {
            ChatChatter chatter = inChat.get(chatterId);
            if (chatter != null) {
                return chatter;
            }
        }
        return null;
    }

    @Override
    public synchronized void clearChatterCache() {
        // Both maps are emptied, so every later lookup misses memory and goes to the SDK.
        chatters.clear();
        chatChatters.clear();
    }

    @Override
    public void updateChatter(Chatter chatter) {
        cacheChatter(chatter);
    }

    // ---- SDK

    /**
     * From the SDK's local store; ids it does not know are left out.
     */
    @Override
    public Map<String, Chatter> getChattersFromLocal(List<String> chatterIds) {
        return mget(chatterIds, false);
    }

    /**
     * From the server; blocks, so never on the main thread.
     */
    @Override
    public Map<String, Chatter> getChattersFromServer(List<String> chatterIds) {
        return mget(chatterIds, true);
    }

    /**
     * fromServer sets strong_consistency, which separates the server path from the local one. A
     * null or empty id list returns an empty map without sending a request, and so does a null
     * answer from SDK.
     */
    private Map<String, Chatter> mget(List<String> chatterIds, boolean fromServer) {
        if (chatterIds == null || chatterIds.isEmpty()) {
            return new HashMap<>();
        }
        Map<String, Chatter> result = SdkSender.sendRequestSync(Command.MGET_CHATTERS,
                new MGetChattersRequest.Builder().chatter_ids(chatterIds).strong_consistency(fromServer), CHATTERS_PARSER);
        if (result == null) {
            return new HashMap<>();
        }
        // Each chatter returned is cached, so later peeks find it without a request.
        for (Chatter chatter : result.values()) {
            cacheChatter(chatter);
        }
        return result;
    }

    private static final SdkSender.IParser<Map<String, Chatter>> CHATTERS_PARSER = new SdkSender.IParser<Map<String, Chatter>>() {
        @Override
        public Map<String, Chatter> parse(byte[] bytes) throws IOException {
            Entity entity = MGetChattersResponse.ADAPTER.decode(bytes).entity;
            // An answer without an entity gives an empty map; otherwise the parsed chatters are
            // copied into a new HashMap.
            return entity == null ? new HashMap<String, Chatter>() : new HashMap<>(ModelParserChatter.parseChatterMap(entity.chatters));
        }
    };

    /**
     * Memory first, then the SDK's store, then the server.
     */
    @Override
    public Map<String, Chatter> getChatterMap(List<String> chatterIds) {
        // Example: ids [a, b, c] with only a in memory gives missing [b, c]. If the local store
        // knows b, b is added and missing shrinks to [c], which alone goes to the server. Ids the
        // server does not know stay absent from the result.
        Map<String, Chatter> result = peekChatters(chatterIds);
        List<String> missing = new ArrayList<>();
        for (String id : chatterIds) {
            if (!result.containsKey(id)) {
                missing.add(id);
            }
        }
        if (!missing.isEmpty()) {
            result.putAll(getChattersFromLocal(missing));
            missing.removeAll(result.keySet());
        }
        if (!missing.isEmpty()) {
            result.putAll(getChattersFromServer(missing));
        }
        return result;
    }

    @Override
    public Chatter getChatterById(String chatterId) {
        // Null when neither memory, the local store nor the server has the id; the call blocks
        // whenever the id is not in memory.
        return getChatterMap(Collections.singletonList(chatterId)).get(chatterId);
    }

    @Override
    public void fetchChatterMap(final List<String> chatterIds, final IGetDataCallback<Map<String, Chatter>> callback) {
        // getChatterMap never returns null, so an id list that finds nothing still ends in
        // onSuccess with an empty map.
        async(new Callable<Map<String, Chatter>>() {
            @Override
            public Map<String, Chatter> call() {
                return getChatterMap(chatterIds);
            }
        }, callback);
    }

    @Override
    public void fetchChatter(final String chatterId, final IGetDataCallback<Chatter> callback) {
        // An unknown id gives null, which async turns into onError with "not found".
        async(new Callable<Chatter>() {
            @Override
            public Chatter call() {
                return getChatterById(chatterId);
            }
        }, callback);
    }

    /**
     * Always asks the server, so the answer is fresh.
     */
    @Override
    public void fetchChatterRemote(final String chatterId, IGetDataCallback<Chatter> callback) {
        async(new Callable<Chatter>() {
            @Override
            public Chatter call() {
                // Skips memory and the local store; mget caches the answer, so later peeks see the
                // fresh copy.
                return getChattersFromServer(Collections.singletonList(chatterId)).get(chatterId);
            }
        }, callback);
    }

    @Override
    public Observable<Chatter> observeChatter(final String chatterId) {
        // Runs on the io scheduler at subscription. A missing chatter becomes an error signal,
        // because fromCallable in RxJava 2 cannot emit null.
        return Observable.fromCallable(new Callable<Chatter>() {
            @Override
            public Chatter call() throws Exception {
                Chatter chatter = getChatterById(chatterId);
                if (chatter == null) {
                    throw new IllegalStateException("no chatter " + chatterId);
                }
                return chatter;
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Chatter getSelfChatter() {
        // Memory only, so this stays null until some other call has cached the current user's
        // chatter; getCurrentUser below may go to the SDK instead.
        String userId = currentUserId();
        return TextUtils.isEmpty(userId) ? null : peekChatter(userId);
    }

    @Override
    public Chatter getCurrentUser() {
        String userId = currentUserId();
        return TextUtils.isEmpty(userId) ? null : getChatterById(userId);
    }

    @Override
    public void fetchCurrentChatter(IGetDataCallback<Chatter> callback) {
        String userId = currentUserId();
        // When no user is logged in, the failure is reported at once on the calling thread;
        // otherwise the server is asked and the callback runs on an io thread.
        if (TextUtils.isEmpty(userId)) {
            callback.onError(new ErrorResult("not logged in"));
            return;
        }
        fetchChatterRemote(userId, callback);
    }

    /**
     * Every chatter seen so far.
     */
    @Override
    public void fetchChatters(final IGetDataCallback<List<Chatter>> callback) {
        async(new Callable<List<Chatter>>() {
            @Override
            public List<Chatter> call() {
                // The list is a copy taken under the lock, so later cache changes do not show in
                // it. An empty cache gives an empty list, which still counts as success.
                synchronized (ChatterService.this) {
                    return new ArrayList<>(chatters.values());
                }
            }
        }, callback);
    }

    /**
     * Refreshes every chatter in memory from the server.
     */
    @Override
    public void syncChatters() {
        List<String> ids;
        // Ids are copied under the lock, and the request is sent after the lock is released. The
        // call blocks until the server answers; an empty cache sends nothing because mget returns
        // early.
        synchronized (this) {
            ids = new ArrayList<>(chatters.keySet());
        }
        getChattersFromServer(ids);
    }

    @Override
    public void fetchChatterByAlias(final String alias, String sourceId, IGetDataCallback<Chatter> callback) {
        // Looks only in memory and sends no request. The first cached chatter whose alias matches
        // wins, in HashMap order; a null or empty alias never matches. The callback runs on the
        // calling thread.
        Chatter found = null;
        synchronized (this) {
            for (Chatter chatter : chatters.values()) {
                if (!TextUtils.isEmpty(alias) && alias.equals(chatter.getAlias())) {
                    found = chatter;
                    break;
                }
            }
        }
        if (found != null) {
            callback.onSuccess(found);
        } else {
            callback.onError(new ErrorResult("no chatter with alias " + alias));
        }
    }

    // ---- chat chatters

    /**
     * The members of a chat as the SDK has them, by chatter id; the ids ask for a part (null for
     * all).
     */
    @Override
    public Map<String, ChatChatter> loadChatChatters(String chatId, List<String> chatterIds) {
        // Example: with chatterIds [a, b] and both cached for the chat, both sizes are 2 and no
        // request is made. With only a cached, or with chatterIds null, the whole chat is loaded
        // from the SDK and replaces the cached members. The answer is then read back from memory,
        // filtered by the ids. A repeated id makes the list longer than the map, so the chat is
        // loaded every time.
        Map<String, ChatChatter> cached = getChatChattersByIds(chatId, chatterIds);
        if (chatterIds != null && cached.size() == chatterIds.size()) {
            return cached;
        }
        ChatChatters members = SdkSender.sendRequestSync(Command.GET_CHAT_CHATTERS,
                new GetChatChattersRequest.Builder().chat_id(chatId), new ChatChattersParser(chatId));
        // A null answer leaves the cache unchanged and returns what memory already had, which may
        // be partial.
        if (members == null) {
            return cached;
        }
        cacheChatChatters(chatId, members.getChatChatterMap(chatId));
        return getChatChattersByIds(chatId, chatterIds);
    }

    /**
     * Keeps the chat id because parsing picks out the members of this one chat; an answer without
     * an entity gives an empty ChatChatters.
     */
    private static final class ChatChattersParser implements SdkSender.IParser<ChatChatters> {
        private final String chatId;

        ChatChattersParser(String chatId) {
            this.chatId = chatId;
        }

        @Override
        public ChatChatters parse(byte[] bytes) throws IOException {
            GetChatChattersResponse response = GetChatChattersResponse.ADAPTER.decode(bytes);
            return response.entity == null ? new ChatChatters()
                    : ModelParserChatChatters.parseChatChattersInChat(response.entity, chatId);
        }
    }

    @Override
    public synchronized Map<String, ChatChatter> getChatChattersByIds(String chatId, List<String> memberIds) {
        Map<String, ChatChatter> inChat = chatChatters.get(chatId);
        Map<String, ChatChatter> result = new LinkedHashMap<>();
        if (inChat == null) {
            return result;
        }
        if (memberIds == null) {
            result.putAll(inChat);
            return result;
        }
        for (String id : memberIds) {
            ChatChatter chatter = inChat.get(id);
            if (chatter != null) {
                result.put(id, chatter);
            }
        }
        return result;
    }

    @Override
    public ChatChatter getChatChatter(String chatId, String chatterId) {
        // Goes to the SDK only when this member is not cached for the chat; the result is null
        // when the chat has no such member.
        return loadChatChatters(chatId, Collections.singletonList(chatterId)).get(chatterId);
    }

    @Override
    public Map<String, List<ChatChatter>> getChatChattersGrouped(List<String> chatIds) {
        // Each chat is loaded in full from the SDK, one blocking request per chat, and the result
        // keeps the order of chatIds.
        Map<String, List<ChatChatter>> grouped = new LinkedHashMap<>();
        for (String chatId : chatIds) {
            grouped.put(chatId, new ArrayList<>(loadChatChatters(chatId, null).values()));
        }
        return grouped;
    }

    @Override
    public void fetchChatChatters(final String chatId, final List<String> chatterList,
                                  IGetDataCallback<Map<String, ChatChatter>> callback) {
        async(new Callable<Map<String, ChatChatter>>() {
            @Override
            public Map<String, ChatChatter> call() {
                return loadChatChatters(chatId, chatterList);
            }
        }, callback);
    }

    @Override
    public Observable<Map<String, ChatChatter>> observeChatChatters(final String chatId, final List<String> chatterIds) {
        return Observable.fromCallable(new Callable<Map<String, ChatChatter>>() {
            @Override
            public Map<String, ChatChatter> call() {
                return loadChatChatters(chatId, chatterIds);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Nicknames the members of a chat channel gave themselves there, by chatter id.
     */
    @Override
    public Map<String, String> getChannelMemberNames(Channel channel) {
        Map<String, String> names = new HashMap<>();
        // Memory only. A null channel or a channel that is not a chat gives an empty map, and so
        // does a chat whose members were never loaded; members without a nickname are left out.
        if (channel == null || channel.getType() != Channel.Type.CHAT) {
            return names;
        }
        for (ChatChatter chatter : getChatChattersByIds(channel.getId(), null).values()) {
            if (!TextUtils.isEmpty(chatter.getNickName())) {
                names.put(chatter.getId(), chatter.getNickName());
            }
        }
        return names;
    }

    /**
     * Reloads one member of a chat channel; answers whether the chat still has that member.
     */
    @Override
    public void updateChannelMember(final Channel channel, final String memberId, IGetDataCallback<Boolean> callback) {
        async(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The member is dropped from memory first, so the size check in loadChatChatters
                // fails and the chat is reloaded. A member who has left stays absent, and the
                // resulting false still arrives through onSuccess.
                synchronized (ChatterService.this) {
                    Map<String, ChatChatter> inChat = chatChatters.get(channel.getId());
                    if (inChat != null) {
                        inChat.remove(memberId);
                    }
                }
                return loadChatChatters(channel.getId(), Collections.singletonList(memberId)).containsKey(memberId);
            }
        }, callback);
    }

    // ---- bots

    @Override
    public void fetchBotList(IGetDataCallback<BotsResponse> callback) {
        // Asks for the first page of 20 bots.
        fetchBots(callback, 20);
    }

    @Override
    public void fetchBots(final IGetDataCallback<BotsResponse> callback, final int size) {
        // The request is sent asynchronously through SdkSender. This method always sends offset 0,
        // so only the first size bots come back.
        SdkSender.sendRequest(Command.GET_BOTS, new GetBotsRequest.Builder().count(size).offset(0), callback,
                new SdkSender.IParser<BotsResponse>() {
                    @Override
                    public BotsResponse parse(byte[] bytes) throws IOException {
                        GetBotsResponse response = GetBotsResponse.ADAPTER.decode(bytes);
                        List<Chatter> bots = new ArrayList<>();
                        // Bots follow the order of bot_ids, and their details come from the
                        // entity's chatter map, which is empty when there is no entity. Ids whose
                        // parse gives null are dropped, and each bot kept is also cached as a
                        // chatter.
                        Map<String, com.bytedance.lark.pb.Chatter> known = response.entity == null
                                ? new HashMap<String, com.bytedance.lark.pb.Chatter>() : response.entity.chatters;
                        for (String id : response.bot_ids) {
                            Chatter bot = ModelParserChatter.parseChatter(known.get(id));
                            if (bot != null) {
                                cacheChatter(bot);
                                bots.add(bot);
                            }
                        }
                        // A missing has_more counts as false.
                        return new BotsResponse(bots, response.has_more != null && response.has_more);
                    }
                });
    }

    /**
     * Runs the work on the RxJava io scheduler and reports on that thread, calling the callback
     * once. An exception becomes onError carrying it, a null result becomes onError with "not
     * found", and any other result goes to onSuccess.
     */
    private static <T> void async(final Callable<T> work, final IGetDataCallback<T> callback) {
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                T result;
                try {
                    result = work.call();
                } catch (Exception e) {
                    callback.onError(new ErrorResult(e));
                    return;
                }
                if (result == null) {
                    callback.onError(new ErrorResult("not found"));
                } else {
                    callback.onSuccess(result);
                }
            }
        });
    }
}
