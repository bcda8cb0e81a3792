/*
 * Registers four entries for BaseSearchResultWrapper, CHATTER, CHAT, DOC and BOX, each wrapping
 * the matching metas from the SearchMetaSet, and passes result types through unchanged.
 */
package com.ss.android.lark.search.service.impl.wrapper;

import com.ss.android.lark.search.service.impl.meta.SearchMetaSet;
import com.ss.android.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchSmartResultWrapper extends BaseSearchResultWrapper {

    @Override
    protected int mapResultType(int resultType) {
        return resultType;
    }

    @Override
    protected Map<Integer, SearchMeta> getSearchMetas(SearchMetaSet searchMetas) {
        Map<Integer, SearchMeta> metas = new HashMap<>();
        // Each of the four lookups swaps an empty meta map for a new HashMap, so all four keys are
        // put every time; for example, a SearchMetaSet with only chat metas still yields CHATTER,
        // DOC and BOX entries, each over an empty map.
        Map chatterMetas = CollectionUtils.isEmpty(searchMetas.getChatterMetas()) ?
                new HashMap<>() : searchMetas.getChatterMetas();
        Map chatMetas = CollectionUtils.isEmpty(searchMetas.getChatMetas())
                ? new HashMap<>() : searchMetas.getChatMetas();
        Map docMetas = CollectionUtils.isEmpty(searchMetas.getDocMetas())
                ? new HashMap<>() : searchMetas.getDocMetas();
        Map boxMetas = CollectionUtils.isEmpty(searchMetas.getBoxMetas())
                ? new HashMap<>() : searchMetas.getBoxMetas();
        metas.put(SearchConstants.SEARCH_RESULT_TYPE.CHATTER, new SearchMeta(chatterMetas));
        metas.put(SearchConstants.SEARCH_RESULT_TYPE.CHAT, new SearchMeta(chatMetas));
        metas.put(SearchConstants.SEARCH_RESULT_TYPE.DOC, new SearchMeta(docMetas));
        metas.put(SearchConstants.SEARCH_RESULT_TYPE.BOX, new SearchMeta(boxMetas));

        return metas;
    }
}
