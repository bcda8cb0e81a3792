/*
 * Adds two chatter lookups by a list of ids to the public chatter service, one from local storage
 * and one from the server. Each returns a map with String keys. loadChatChatters is redeclared
 * unchanged.
 */
package com.ss.android.lark.chat.service;

import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;

import java.util.List;
import java.util.Map;

/***
 * 联系人module service 业务相关
 */
public interface InnerChatterService extends IChatterService {

    /***
     * 供群组使用
     *
     * 根据群id获得成员chatter
     * @param chatId 群id
     * @return 成员chatter
     */
    @Override
    Map<String, ChatChatter> loadChatChatters(String chatId, List<String> chatterIds);

    Map<String, Chatter> getChattersFromLocal(List<String> chatterIds);

    Map<String, Chatter> getChattersFromServer(List<String> chatterIds);
}
