/*
 * Keeps only chatter results. Chatter metas go under the CHATTER key and types pass through
 * unchanged, so every other result type finds no meta and is skipped.
 */
package com.ss.android.lark.search.service.impl.wrapper;

import com.ss.android.lark.search.service.impl.meta.SearchMetaSet;
import com.ss.android.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchChatterResultWrapper extends BaseSearchResultWrapper {
    @Override
    protected Map<Integer, SearchMeta> getSearchMetas(SearchMetaSet metaSet) {
        Map<Integer, SearchMeta> searchMetas = new HashMap<>();
        Map chatterMetas = CollectionUtils.isEmpty(metaSet.getChatterMetas()) ? new HashMap<>() : metaSet.getChatterMetas();

        searchMetas.put(SearchConstants.SEARCH_RESULT_TYPE.CHATTER, new SearchMeta(chatterMetas));
        return searchMetas;
    }

    @Override
    protected int mapResultType(int type) {
        return type;
    }
}
