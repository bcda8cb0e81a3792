/*
 * Exposes chatter metas under CHATTER and chat metas under CHAT, with result types passed through
 * unchanged. A mixed response yields parsed chatters and chats in response order, and other types
 * are dropped.
 */
package com.ss.android.lark.search.service.impl.wrapper;

import com.ss.android.lark.search.service.impl.meta.SearchMetaSet;
import com.ss.android.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchChatChatterForCalendarResultWrapper extends BaseSearchResultWrapper {
    @Override
    protected Map<Integer, SearchMeta> getSearchMetas(SearchMetaSet metaSet) {
        Map<Integer, SearchMeta> searchMetas = new HashMap<>();

        Map chatterMetas = CollectionUtils.isEmpty(metaSet.getChatterMetas()) ? new HashMap<>() : metaSet.getChatterMetas();
        Map chatMetas=CollectionUtils.isEmpty(metaSet.getChatMetas())?new HashMap<>():metaSet.getChatMetas();

        searchMetas.put(SearchConstants.SEARCH_RESULT_TYPE.CHATTER,new SearchMeta(chatterMetas));
        // Both keys are always present even when a map is empty, so an empty side is skipped
        // rather than failing.
        searchMetas.put(SearchConstants.SEARCH_RESULT_TYPE.CHAT,new SearchMeta(chatMetas));

        return searchMetas;
    }

    @Override
    protected int mapResultType(int type) {
        return type;
    }
}
