/*
 * Turns on-call search results into SearchOnCallViewData, copying the shared title, subtitle and
 * hit-term fields plus on-call specific ones like localized name, meta description, bot, chat and
 * tag ids.
 */
package com.ss.android.lark.search.parser;

import android.support.annotation.NonNull;

import com.ss.android.lark.search.data.viewdata.SearchOnCallViewData;
import com.ss.android.lark.search.service.entity.BaseSearchInfo;
import com.ss.android.lark.search.service.entity.SearchOnCallInfo;
import com.ss.android.util.ParseUtils;

import java.util.List;

public class SearchOnCallParser extends BaseSearchParser<SearchOnCallViewData>{

    @Override
    public List<SearchOnCallViewData> parse(List<BaseSearchInfo> dataList) {
        return ParseUtils.parseList(dataList, new ParseUtils.IParser<BaseSearchInfo, SearchOnCallViewData>() {
            @Override
            public SearchOnCallViewData parse(BaseSearchInfo originData) {
                SearchOnCallViewData data = new SearchOnCallViewData();
                // Other result types, or null, fall back to an empty SearchOnCallViewData so the
                // callback never returns null.
                if (originData instanceof SearchOnCallInfo) {
                    SearchOnCallInfo info = (SearchOnCallInfo) originData;
                    data = toViewData(info);
                }
                return data;
            }
        });
    }

    private SearchOnCallViewData toViewData(@NonNull SearchOnCallInfo info) {
        SearchOnCallViewData data = new SearchOnCallViewData();

        // The generic result id serves as the on-call id.
        data.setOnCallId(info.getId());
        data.setAvatarKey(info.getAvatarKey());
        data.setName(info.getTitle());
        data.setDescription(info.getSubTitle());
        data.setNameHitTerms(info.getTitleHitTerms());
        data.setDescHitTerms(info.getSubTitleHitTerms());
        // Unlike the chat and contact parsers, no guest or tenant flag is set here; the view data
        // only carries what the result supplies.
        data.setLocalizedName(info.getLocalizedName());
        data.setMetaDescription(info.getMetaDescription());
        data.setBotId(info.getBotId());
        data.setChatId(info.getChatId());
        data.setTagIds(info.getTagIds());
        return data;
    }
}
