/*
 * Builds a doc search item from SearchDocInfo by copying the URL, type, position and update time,
 * and decides whether the cross-tenant tag shows.
 */
package com.ss.android.lark.chatsetting.search.fragment.parser;

import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryDocItem;
import com.ss.android.lark.search.service.entity.SearchDocInfo;

public class ChatHistoryDocParser extends BaseChatHistoryParser<ChatHistoryDocItem, SearchDocInfo> {
    private boolean hideCrossTenantTag;

    public ChatHistoryDocParser(boolean hideCrossTenantTag) {
        this.hideCrossTenantTag = hideCrossTenantTag;
    }

    @Override
    public ChatHistoryDocItem createItem(SearchDocInfo model) {
        ChatHistoryDocItem item = new ChatHistoryDocItem();
        item.setDocUrl(model.getDocUrl());
        item.setDocType(model.getDocType());
        item.setPosition(model.getPosition());
        item.setUpdateTime(model.getUpdateTime());
        // The tag shows only when the doc is cross-tenant and the parser was not built to hide it.
        // For example, a cross-tenant doc with hideCrossTenantTag true gives false.
        item.setShowCrossTenantTag(model.isCrossTenant() && !hideCrossTenantTag);
        return item;
    }


}
