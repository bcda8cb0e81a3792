/*
 * Keeps only chat results. Chat metas go under the CHAT key and types pass through unchanged, so
 * results of any other type find no meta and are dropped.
 */
package com.ss.android.lark.search.service.impl.wrapper;

import com.ss.android.lark.search.service.impl.meta.SearchMetaSet;
import com.ss.android.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchChatResultWrapper extends BaseSearchResultWrapper {
    @Override
    protected Map<Integer, SearchMeta> getSearchMetas(SearchMetaSet metaSet) {
        Map<Integer, SearchMeta> searchMetas = new HashMap<>();

        Map chatMetas = CollectionUtils.isEmpty(metaSet.getChatMetas()) ? new HashMap<>() : metaSet.getChatMetas();

        searchMetas.put(SearchConstants.SEARCH_RESULT_TYPE.CHAT, new SearchMeta(chatMetas));

        return searchMetas;
    }

    @Override
    protected int mapResultType(int type) {
        return type;
    }
}
