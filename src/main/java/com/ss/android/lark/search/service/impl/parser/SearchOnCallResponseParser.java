/*
 * Builds a SearchOnCallInfo from an on-call search hit. The base parser fills the common fields
 * from the SearchResult, then the SearchOncallMeta supplies the localized name, description, chat
 * id, bot id and tag ids.
 */
package com.ss.android.lark.search.service.impl.parser;

import android.support.annotation.NonNull;

import com.bytedance.lark.pb.SearchOncallMeta;
import com.bytedance.lark.pb.SearchResult;
import com.ss.android.lark.search.service.entity.SearchOnCallInfo;

public class SearchOnCallResponseParser extends BaseSearchResponseParser<SearchOnCallInfo, SearchOncallMeta> {
    @Override
    public SearchOnCallInfo parse(SearchResult result, SearchOncallMeta meta) {
        return toInfo(result, meta);
    }

    private SearchOnCallInfo toInfo(@NonNull SearchResult result, @NonNull SearchOncallMeta meta) {
        SearchOnCallInfo info = super.fillInfo(result, new SearchOnCallInfo());
        info.setLocalizedName(meta.localized_name);
        info.setMetaDescription(meta.description);
        info.setChatId(meta.chat_id);
        info.setBotId(meta.bot_id);
        // The meta's tag id list is handed to the info object as is; it is not copied here.
        info.setTagIds(meta.tag_ids);
        return info;
    }
}
