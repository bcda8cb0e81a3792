/*
 * Turns a search-result model into a chat-history list item in two steps. The subclass's
 * createItem builds the type-specific item, and fillCommonFields then copies the id, title,
 * subtitle and their hit terms.
 */
package com.ss.android.lark.chatsetting.search.fragment.parser;

import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryItem;
import com.ss.android.lark.search.service.entity.BaseSearchInfo;

public abstract class BaseChatHistoryParser<T extends ChatHistoryItem, M extends BaseSearchInfo> {
    protected abstract T createItem(M m);

    /**
     * Final, so every subclass runs in this order. Common fields are written after createItem, so
     * they replace any of those fields that createItem set.
     */
    public final T parse(M model) {
        T item = createItem(model);
        fillCommonFields(item, model);
        return item;
    }

    protected void fillCommonFields(T item, M model) {
        item.setId(model.getId());
        item.setTitle(model.getTitle());
        item.setSubTitle(model.getSubTitle());
        item.setTitleHitTerms(model.getTitleHitTerms());
        item.setSubTitleHitTerms(model.getSubTitleHitTerms());
    }

}
