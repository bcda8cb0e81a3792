/*
 * Registers the SearchMetaSet's doc metas under SEARCH_RESULT_TYPE.DOC and leaves result types
 * unmapped, the same steps SearchDocResultWrapper takes.
 */
package com.ss.android.lark.search.service.impl.wrapper;

import com.ss.android.lark.search.service.impl.meta.SearchMetaSet;
import com.ss.android.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchDocsInDialogResultWrapper extends BaseSearchResultWrapper {

    @Override
    protected int mapResultType(int resultType) {
        return resultType;
    }

    @Override
    protected Map<Integer, SearchMeta> getSearchMetas(SearchMetaSet searchMetas) {
        Map<Integer, SearchMeta> metas = new HashMap<>();
        // chatterMetas is filled from getDocMetas(); when that is empty a fresh HashMap is used,
        // so a DOC entry is still put into the map.
        Map chatterMetas = CollectionUtils.isEmpty(searchMetas.getDocMetas()) ?
                new HashMap<>() : searchMetas.getDocMetas();
        metas.put(SearchConstants.SEARCH_RESULT_TYPE.DOC, new SearchMeta(chatterMetas));

        return metas;
    }
}
