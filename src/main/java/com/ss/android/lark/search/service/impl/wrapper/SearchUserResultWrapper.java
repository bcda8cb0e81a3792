/*
 * Registers only the SearchMetaSet's chatter metas, under SEARCH_RESULT_TYPE.CHATTER, for
 * BaseSearchResultWrapper; result types pass through unchanged.
 */
package com.ss.android.lark.search.service.impl.wrapper;

import com.ss.android.lark.search.service.impl.meta.SearchMetaSet;
import com.ss.android.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchUserResultWrapper extends BaseSearchResultWrapper{

    @Override
    protected int mapResultType(int resultType) {
        return resultType;
    }

    @Override
    protected Map<Integer, SearchMeta> getSearchMetas(SearchMetaSet searchMetas) {
        Map<Integer, SearchMeta> metas = new HashMap<>();
        // An empty chatter meta map is replaced by a new HashMap, so the CHATTER entry is present
        // even when no chatter metas exist.
        Map chatterMetas = CollectionUtils.isEmpty(searchMetas.getChatterMetas()) ?
                new HashMap<>() : searchMetas.getChatterMetas();
        metas.put(SearchConstants.SEARCH_RESULT_TYPE.CHATTER, new SearchMeta(chatterMetas));

        return metas;
    }
}
