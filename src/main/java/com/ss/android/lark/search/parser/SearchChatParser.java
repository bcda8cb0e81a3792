/*
 * Converts group chat search results into SearchChatViewData, copying title, subtitle, flags and
 * hit terms through toViewData and deriving on-call and tag visibility.
 */
package com.ss.android.lark.search.parser;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ss.android.lark.search.data.viewdata.SearchChatViewData;
import com.ss.android.lark.search.service.entity.BaseSearchInfo;
import com.ss.android.lark.search.service.entity.SearchChatInfo;
import com.ss.android.util.ParseUtils;

import java.util.List;

/**
 * 搜索群聊的解析器
 */

public class SearchChatParser extends BaseSearchParser<SearchChatViewData> {

    @Override
    public List<SearchChatViewData> parse(List<BaseSearchInfo> dataList) {
        return ParseUtils.parseList(dataList, new ParseUtils.IParser<BaseSearchInfo, SearchChatViewData>() {
            @Override
            public SearchChatViewData parse(BaseSearchInfo originData) {
                SearchChatViewData data = new SearchChatViewData();
                // Non-SearchChatInfo or null items yield a default SearchChatViewData.
                if (originData instanceof SearchChatInfo) {
                    SearchChatInfo info = (SearchChatInfo) originData;
                    data = toViewData(info);
                }
                return data;
            }
        });
    }

    private SearchChatViewData toViewData(@NonNull SearchChatInfo info) {
        SearchChatViewData viewData = new SearchChatViewData();
        viewData.setName(info.getTitle());
        viewData.setDescription(info.getSubTitle());
        viewData.setAvatarKey(info.getAvatarKey());
        // The generic search result id is stored as the chat id.
        viewData.setChatId(info.getId());
        viewData.setNameHitTerms(info.getTitleHitTerms());
        viewData.setDescHitTerms(info.getSubTitleHitTerms());
        viewData.setChatType(info.getChatType());
        viewData.setDepartment(info.isDepartment());
        viewData.setTenant(info.isTenant());
        // On-call only when the id is non-empty and not the literal "0": null or "" gives false,
        // "0" gives false, "42" gives true.
        viewData.setOnCallChat(!TextUtils.isEmpty(info.getOncallId()) && !TextUtils.equals(info.getOncallId(), "0"));
        viewData.setCrossTenant(info.isCrossTenant());
        // Tags are shown only to non-guest accounts, using the flag inherited from the base class.
        viewData.setShowTag(!isGuest);
        return viewData;
    }
}
