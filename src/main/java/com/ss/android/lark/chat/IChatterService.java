/*
 * Declares chatter data access: reading chatters singly, as maps or from local or server sources,
 * observing them, and caching or updating them. It also covers the chat-specific ChatChatter
 * records and the members of channels. Methods with an IGetDataCallback deliver their result
 * through it, while the rest return directly or as an Observable. Bot lists come back wrapped in
 * BotsResponse.
 */
package com.ss.android.lark.chat;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.Channel;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface IChatterService {

    Observable<Chatter> observeChatter(String chatterId);

    void cacheChatter(Chatter chatter);

    void fetchCurrentChatter(IGetDataCallback<Chatter> callback);

    Map<String, Chatter> getCachedChatters(List<String> chatterIds);

    void fetchChatterRemote(String chatterId, IGetDataCallback<Chatter> callback);

    /**
     * Maps String to String for the members of the given channel.
     */
    Map<String, String> getChannelMemberNames(Channel channel);

    Map<String, ChatChatter> getChatChattersByIds(String chatId, List<String> memberIds);

    Map<String, Chatter> getChatterMap(List<String> chatterIds);

    Map<String, Chatter> getChattersFromLocal(List<String> chatterIds);

    Map<String, Chatter> getChattersFromServer(List<String> chatterIds);

    /**
     * Takes chat ids and gives a list of ChatChatter per String key.
     */
    Map<String, List<ChatChatter>> getChatChattersGrouped(List<String> chatIds);

    void fetchChatChatters(String chatId,
                           List<String> chatterList,
                           IGetDataCallback<Map<String, ChatChatter>> callback);

    /**
     * Direct form of fetchChatChatters with the same chat id and chatter id list.
     */
    Map<String, ChatChatter> loadChatChatters(String chatId, List<String> chatterIds);

    Chatter getSelfChatter();

    void fetchChatters(final IGetDataCallback<List<Chatter>> callback);

    void updateChannelMember(Channel channel, String memberId, IGetDataCallback<Boolean> callback);

    Chatter peekChatter(String chatterId);

    void syncChatters();

    void updateChatter(Chatter chatter);

    ChatChatter getChatChatter(String chatId, String chatterId);

    void fetchChatterMap(List<String> chatterIds, IGetDataCallback<Map<String, Chatter>> callback);

    Observable<Map<String, ChatChatter>> observeChatChatters(String chatId, List<String> chatterIds);

    Chatter getChatterById(String chatterId);

    void fetchChatter(String chatterId, IGetDataCallback<Chatter> callback);

    void fetchChatterByAlias(String alias, String sourceId, IGetDataCallback<Chatter> callback);

    void fetchBotList(IGetDataCallback<BotsResponse> callback);

    /**
     * Same as fetchBotList, but takes a size.
     */
    void fetchBots(IGetDataCallback<BotsResponse> callback, int size);

    Chatter getCurrentUser();

    void clearChatterCache();

    ChatChatter peekChatChatter(String chatterId);

    Map<String, Chatter> peekChatters(List<String> chatterIds);

    /**
     * Holds one batch of bots with a hasMore flag. Its fields are public and mutable, and the
     * constructor stores the given list as is.
     */
    class BotsResponse implements Serializable {
        public List<Chatter> chatters;
        public boolean hasMore;

        public BotsResponse(List<Chatter> chatters, boolean hasMore) {
            this.chatters = chatters;
            this.hasMore = hasMore;
        }
    }
}
