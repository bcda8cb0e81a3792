/*
 * Registers the SearchMetaSet's chatter and chat metas under SEARCH_RESULT_TYPE.CHATTER and
 * SEARCH_RESULT_TYPE.CHAT for BaseSearchResultWrapper, and returns result types from mapResultType
 * unchanged.
 */
package com.ss.android.lark.search.service.impl.wrapper;

import com.ss.android.lark.search.service.impl.meta.SearchMetaSet;
import com.ss.android.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchTransmitResultWrapper extends BaseSearchResultWrapper {

    @Override
    protected int mapResultType(int resultType) {
        return resultType;
    }

    @Override
    protected Map<Integer, SearchMeta> getSearchMetas(SearchMetaSet searchMetas) {
        Map<Integer, SearchMeta> metas = new HashMap<>();
        // Empty chatter or chat metas become fresh HashMaps, so both keys are always put; with no
        // chat metas, for instance, CHAT maps to a SearchMeta over an empty map while CHATTER
        // keeps the real metas.
        Map chatterMetas = CollectionUtils.isEmpty(searchMetas.getChatterMetas()) ?
                new HashMap<>() : searchMetas.getChatterMetas();
        Map chatMetas = CollectionUtils.isEmpty(searchMetas.getChatMetas())
                ? new HashMap<>() : searchMetas.getChatMetas();
        metas.put(SearchConstants.SEARCH_RESULT_TYPE.CHATTER, new SearchMeta(chatterMetas));
        metas.put(SearchConstants.SEARCH_RESULT_TYPE.CHAT, new SearchMeta(chatMetas));

        return metas;
    }
}
