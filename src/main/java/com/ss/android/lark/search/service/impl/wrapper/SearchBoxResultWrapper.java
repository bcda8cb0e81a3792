/*
 * Keeps only box results. Box metas go under the BOX key and types pass through unchanged, so
 * every other result type finds no meta and is dropped.
 */
package com.ss.android.lark.search.service.impl.wrapper;

import com.ss.android.lark.search.service.impl.meta.SearchMetaSet;
import com.ss.android.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchBoxResultWrapper extends BaseSearchResultWrapper {
    @Override
    protected Map<Integer, SearchMeta> getSearchMetas(SearchMetaSet metaSet) {
        Map<Integer, SearchMeta> searchMetas = new HashMap<>();

        Map boxMetas = CollectionUtils.isEmpty(metaSet.getBoxMetas()) ? new HashMap<>() : metaSet.getBoxMetas();

        searchMetas.put(SearchConstants.SEARCH_RESULT_TYPE.BOX, new SearchMeta(boxMetas));

        return searchMetas;
    }

    @Override
    protected int mapResultType(int type) {
        return type;
    }
}
