/*
 * Maps document search results to SearchDocViewData, copying title, subtitle, hit terms, id, type,
 * URL and update time, and deciding whether the cross-tenant tag shows.
 */
package com.ss.android.lark.search.parser;

import android.support.annotation.NonNull;

import com.ss.android.lark.search.data.viewdata.SearchDocViewData;
import com.ss.android.lark.search.service.entity.BaseSearchInfo;
import com.ss.android.lark.search.service.entity.SearchDocInfo;
import com.ss.android.util.ParseUtils;

import java.util.List;

public class SearchDocsParser extends BaseSearchParser<SearchDocViewData>{

    @Override
    public List<SearchDocViewData> parse(List<BaseSearchInfo> dataList) {
        return ParseUtils.parseList(dataList, new ParseUtils.IParser<BaseSearchInfo, SearchDocViewData>() {
            @Override
            public SearchDocViewData parse(BaseSearchInfo originData) {
                SearchDocViewData data = new SearchDocViewData();
                // Anything that is not a SearchDocInfo yields an empty SearchDocViewData instead
                // of null.
                if (originData instanceof SearchDocInfo) {
                    SearchDocInfo info = (SearchDocInfo) originData;
                    data = toViewData(info);
                }
                return data;
            }
        });
    }

    private SearchDocViewData toViewData(@NonNull SearchDocInfo info) {
        SearchDocViewData data = new SearchDocViewData();

        data.setName(info.getTitle());
        data.setDescription(info.getSubTitle());
        data.setNameHitTerms(info.getTitleHitTerms());
        data.setDescHitTerms(info.getSubTitleHitTerms());
        // The generic result id is stored as the document id.
        data.setDocId(info.getId());
        data.setDocType(info.getDocType());
        data.setDocUrl(info.getDocUrl());
        data.setUpdateTime(info.getUpdateTime());
        // Both conditions must hold: a cross-tenant doc seen by a guest gets no tag, and a
        // same-tenant doc gets none for anyone.
        data.setShowCrossTenantTag(info.isCrossTenant() && !isGuest);   // 只有登陆用户可以看到标签
        return data;
    }
}
