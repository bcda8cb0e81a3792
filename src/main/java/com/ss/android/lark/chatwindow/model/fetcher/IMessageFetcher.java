/*
 * Contract for loading a chat's message pages (latest, first screen, previous, next or around a
 * position), each returned as a ListData; MessageFetcherFactory chooses the implementation.
 */
package com.ss.android.lark.chatwindow.model.fetcher;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chatwindow.model.ListData;

/**
 * 消息拉取
 */

public interface IMessageFetcher {

    ListData getLatestMessages(final Chat chat);// 加载本地会话最新N条数据

    ListData getFirstScreenMessages(final Chat chat, String anchorId);

    ListData getPreviousPage(String chatId, int position);

    ListData getNextPage(String chatId, int position);

    ListData getMessagesAtPosition(final Chat chat, int position, String anchorId);

}
