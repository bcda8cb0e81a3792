/*
 * Parses a Box search hit into SearchBoxInfo using the shared SearchResult fields that fillInfo
 * copies.
 */
package com.ss.android.lark.search.service.impl.parser;

import com.bytedance.lark.pb.SearchBoxMeta;
import com.bytedance.lark.pb.SearchResult;
import com.ss.android.lark.search.service.entity.SearchBoxInfo;

/**
 * 搜索Box结果的解析类
 */
public class SearchBoxResponseParser extends BaseSearchResponseParser<SearchBoxInfo, SearchBoxMeta> {

    @Override
    public SearchBoxInfo parse(SearchResult result, SearchBoxMeta meta) {
        return buildInfo(result, meta);
    }

    /**
     * The result holds only what fillInfo sets; no Box-specific fields are added.
     */
    private SearchBoxInfo buildInfo(SearchResult result, SearchBoxMeta meta) {
        SearchBoxInfo searchInfo = super.fillInfo(result, new SearchBoxInfo());
        return searchInfo;
    }
}
