/*
 * Builds a message search item from SearchMessageInfo with the avatar key, chat id, position and
 * update time. The base parser's parse then adds the id, title and subtitle.
 */
package com.ss.android.lark.chatsetting.search.fragment.parser;

import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryMessageItem;
import com.ss.android.lark.search.service.entity.SearchMessageInfo;

public class ChatHistoryMessageParser extends BaseChatHistoryParser<ChatHistoryMessageItem, SearchMessageInfo> {

    @Override
    public ChatHistoryMessageItem createItem(SearchMessageInfo model) {
        ChatHistoryMessageItem item = new ChatHistoryMessageItem();
        item.setAvatarKey(model.getAvatarKey());
        item.setChatId(model.getChatId());
        item.setPosition(model.getPosition());
        item.setUpdateTime(model.getUpdateTime());
        return item;
    }

}
