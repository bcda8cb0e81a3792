package com.ss.android.lark.chatsetting.search.fragment.cache;

import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps, for each chat and tab, the last search made there, so that the tab shows it again when
 * it is opened anew.
 */
public class ChatHistoryCacheManager {
    private static final ChatHistoryCacheManager INSTANCE = new ChatHistoryCacheManager();

    private final Map<String, ChatHistoryCacheBean> caches = new HashMap<>();

    public static ChatHistoryCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized ChatHistoryCacheBean getCache(String chatId, String tabType) {
        return caches.get(key(chatId, tabType));
    }

    /**
     * A further page of the same search is added to what is kept; a new search, or a first page,
     * replaces it.
     */
    public synchronized void putCache(String chatId, String tabType, String searchKey, List<ChatHistoryItem> items,
                                      boolean isLoadMore) {
        String key = key(chatId, tabType);
        ChatHistoryCacheBean cache = caches.get(key);
        if (cache == null || !isLoadMore || !cache.getSearchKey().equals(searchKey)) {
            cache = new ChatHistoryCacheBean(searchKey);
            caches.put(key, cache);
        }
        if (items != null) {
            cache.getItems().addAll(items);
        }
    }

    private static String key(String chatId, String tabType) {
        return chatId + "/" + tabType;
    }
}
