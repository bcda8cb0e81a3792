/*
 * Message fetcher that forwards each request straight to static methods of ChatWindowDataHelper,
 * adding no state, logging or null handling of its own; the latest page comes from local data and
 * the first screen from the network.
 */
package com.ss.android.lark.chatwindow.model.fetcher;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chatwindow.model.ChatWindowDataHelper;
import com.ss.android.lark.chatwindow.model.ListData;

/**
 * 卡片消息拉取
 */

public class CardMessageFetcher implements IMessageFetcher {

    @Override
    public ListData getLatestMessages(Chat chat) {
        return ChatWindowDataHelper.fetchWindowDataFromLocal(chat);
    }

    @Override
    public ListData getFirstScreenMessages(final Chat chat, String anchorId) {
        return ChatWindowDataHelper.fetchWindowDataFromNetwork(chat, anchorId);
    }

    @Override
    public ListData getPreviousPage(String chatId, int position) {
        return ChatWindowDataHelper.loadPreviousPage(chatId, position);
    }

    @Override
    public ListData getNextPage(String chatId, int position) {
        return ChatWindowDataHelper.loadNextPage(chatId, position);
    }

    @Override
    public ListData getMessagesAtPosition(Chat chat, int position, String anchorId) {
        // Unlike ChatMessageFetcher, this passes the anchor id through for position loads as well.
        return ChatWindowDataHelper.loadPageAtPosition(chat, position, anchorId);
    }
}
