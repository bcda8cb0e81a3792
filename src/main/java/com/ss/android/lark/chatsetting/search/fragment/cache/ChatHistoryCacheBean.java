package com.ss.android.lark.chatsetting.search.fragment.cache;

import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The last search of one tab of one chat: its key and the items found for it so far.
 */
public class ChatHistoryCacheBean {
    private final String searchKey;
    private final List<ChatHistoryItem> items = new ArrayList<>();

    public ChatHistoryCacheBean(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public List<ChatHistoryItem> getItems() {
        return items;
    }
}
