/*
 * Builds a file search item from SearchChatFileInfo, carrying the chat id, file content, position,
 * update time and the in-my-nut flag.
 */
package com.ss.android.lark.chatsetting.search.fragment.parser;

import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryFileItem;
import com.ss.android.lark.search.service.entity.SearchChatFileInfo;

public class ChatHistoryFileParser extends BaseChatHistoryParser<ChatHistoryFileItem, SearchChatFileInfo> {
    @Override
    public ChatHistoryFileItem createItem(SearchChatFileInfo model) {
        ChatHistoryFileItem item = new ChatHistoryFileItem();
        item.setChatId(model.getChatId());
        FileContent content = model.getFileContent();
        // When content exists, its in-my-nut-store flag is set from the model before it is
        // attached, so the content matches the item's own flag. With null content, the item's file
        // content stays unset.
        if (content != null){
            content.setInMyNutStore(model.isInMyNut());
            item.setFileContent(model.getFileContent());
        }
        item.setInMyNut(model.isInMyNut());
        item.setPosition(model.getPosition());
        item.setUpdateTime(model.getUpdateTime());
        return item;
    }


}
