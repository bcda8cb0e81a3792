/*
 * Exposes chatter metas under CHATTER and on-call metas under ONCALL with result types unchanged.
 * A response yields parsed chatter and on-call results in their original order, and all other
 * types are dropped.
 */
package com.ss.android.lark.search.service.impl.wrapper;

import com.ss.android.lark.search.service.impl.meta.SearchMetaSet;
import com.ss.android.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchAtResultWrapper extends BaseSearchResultWrapper {
    @Override
    protected Map<Integer, SearchMeta> getSearchMetas(SearchMetaSet metaSet) {
        Map<Integer, SearchMeta> searchMetas = new HashMap<>();

        Map chatterMetas = CollectionUtils.isEmpty(metaSet.getChatterMetas()) ? new HashMap<>() : metaSet.getChatterMetas();
        Map oncallMetas = CollectionUtils.isEmpty(metaSet.getOncallMetas()) ? new HashMap<>() : metaSet.getOncallMetas();

        searchMetas.put(SearchConstants.SEARCH_RESULT_TYPE.CHATTER, new SearchMeta(chatterMetas));
        // Both keys are always put, even when a source map is empty; collectResults then skips
        // that type.
        searchMetas.put(SearchConstants.SEARCH_RESULT_TYPE.ONCALL, new SearchMeta(oncallMetas));
        return searchMetas;
    }

    @Override
    protected int mapResultType(int type) {
        return type;
    }
}
