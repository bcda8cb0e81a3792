/*
 * Yields only chatter results. Chatter metas are exposed under the CHATTER key with result types
 * unchanged, so results of other types find no meta and are dropped.
 */
package com.ss.android.lark.search.service.impl.wrapper;

import com.ss.android.lark.search.service.impl.meta.SearchMetaSet;
import com.ss.android.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchChattersInChatResultWrapper extends BaseSearchResultWrapper {
    @Override
    protected Map<Integer, SearchMeta> getSearchMetas(SearchMetaSet metaSet) {
        Map<Integer, SearchMeta> searchMetaMap = new HashMap<>();
        Map chatterMetas = CollectionUtils.isEmpty(metaSet.getChatterMetas()) ? new HashMap<>() : metaSet.getChatterMetas();

        searchMetaMap.put(SearchConstants.SEARCH_RESULT_TYPE.CHATTER, new SearchMeta(chatterMetas));
        return searchMetaMap;
    }

    @Override
    protected int mapResultType(int type) {
        return type;
    }
}
