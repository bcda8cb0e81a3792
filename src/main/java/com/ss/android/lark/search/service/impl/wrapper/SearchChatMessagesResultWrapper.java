/*
 * Exposes message metas under the MESSAGE key and keeps result types unchanged. Message results
 * are parsed by the message parser, and other types are dropped.
 */
package com.ss.android.lark.search.service.impl.wrapper;

import com.bytedance.lark.pb.SearchMessageMeta;
import com.ss.android.lark.search.service.impl.meta.SearchMetaSet;
import com.ss.android.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchChatMessagesResultWrapper extends BaseSearchResultWrapper {
    @Override
    protected Map<Integer, SearchMeta> getSearchMetas(SearchMetaSet metaSet) {
        Map<Integer, SearchMeta> searchMetas = new HashMap<>();

        Map<String, SearchMessageMeta> messageMetas = CollectionUtils.isEmpty(metaSet.getMessageMetas()) ? new HashMap<>() : metaSet.getMessageMetas();

        // MESSAGE results keep their type here, so they reach the message parser rather than the
        // file parser.
        searchMetas.put(SearchConstants.SEARCH_RESULT_TYPE.MESSAGE, new SearchMeta(messageMetas));

        return searchMetas;
    }

    @Override
    protected int mapResultType(int type) {
        return type;
    }
}
