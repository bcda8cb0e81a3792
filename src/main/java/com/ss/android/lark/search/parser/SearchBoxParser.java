/*
 * Maps search box results to SearchBoxViewData: parse hands each entry to an inline callback,
 * which copies fields from SearchBoxInfo through toViewData.
 */
package com.ss.android.lark.search.parser;

import android.support.annotation.NonNull;

import com.ss.android.lark.search.data.viewdata.SearchBoxViewData;
import com.ss.android.lark.search.service.entity.BaseSearchInfo;
import com.ss.android.lark.search.service.entity.SearchBoxInfo;
import com.ss.android.util.ParseUtils;

import java.util.List;

public class SearchBoxParser extends BaseSearchParser<SearchBoxViewData> {

    @Override
    public List<SearchBoxViewData> parse(List<BaseSearchInfo> dataList) {
        return ParseUtils.parseList(dataList, new ParseUtils.IParser<BaseSearchInfo, SearchBoxViewData>() {
            @Override
            public SearchBoxViewData parse(BaseSearchInfo originData) {
                SearchBoxViewData data = new SearchBoxViewData();
                // Entries of any other subtype, or null, fail this check and come back as a blank
                // SearchBoxViewData rather than null.
                if (originData instanceof SearchBoxInfo) {
                    SearchBoxInfo info = (SearchBoxInfo) originData;
                    data = toViewData(info);
                }
                return data;
            }
        });
    }

    private SearchBoxViewData toViewData(@NonNull SearchBoxInfo info) {
        SearchBoxViewData data = new SearchBoxViewData();

        data.setId(info.getId());
        data.setAvatarKey(info.getAvatarKey());
        // Subtitle becomes the description and title the name; the hit-term lists follow the same
        // pairing so highlights match the text they mark.
        data.setDesc(info.getSubTitle());
        data.setName(info.getTitle());
        data.setNameHighLights(info.getTitleHitTerms());
        data.setDescHighLights(info.getSubTitleHitTerms());
        return data;
    }
}
