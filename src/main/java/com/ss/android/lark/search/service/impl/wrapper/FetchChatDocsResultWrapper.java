/*
 * Exposes only document metas under the DOC key and leaves result types unchanged. Only document
 * results with a matching meta entry are parsed, and all other results are dropped.
 */
package com.ss.android.lark.search.service.impl.wrapper;

import com.ss.android.lark.search.service.impl.meta.SearchMetaSet;
import com.ss.android.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class FetchChatDocsResultWrapper extends BaseSearchResultWrapper {
    @Override
    protected Map<Integer, SearchMeta> getSearchMetas(SearchMetaSet metaSet) {
        Map<Integer, SearchMeta> searchMetas = new HashMap<>();

        Map docMetas = CollectionUtils.isEmpty(metaSet.getDocMetas()) ? new HashMap<>() : metaSet.getDocMetas();

        searchMetas.put(SearchConstants.SEARCH_RESULT_TYPE.DOC, new SearchMeta(docMetas));

        return searchMetas;
    }

    @Override
    protected int mapResultType(int type) {
        return type;
    }
}
