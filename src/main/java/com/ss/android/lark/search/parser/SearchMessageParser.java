/*
 * Converts message search results into SearchMessageViewData, where the title names the chat and
 * the subtitle holds the matched message text.
 */
package com.ss.android.lark.search.parser;

import android.support.annotation.NonNull;

import com.ss.android.lark.search.data.viewdata.SearchMessageViewData;
import com.ss.android.lark.search.service.entity.BaseSearchInfo;
import com.ss.android.lark.search.service.entity.SearchMessageInfo;
import com.ss.android.util.ParseUtils;

import java.util.List;

public class SearchMessageParser extends BaseSearchParser<SearchMessageViewData> {

    @Override
    public List<SearchMessageViewData> parse(List<BaseSearchInfo> dataList) {
        return ParseUtils.parseList(dataList, new ParseUtils.IParser<BaseSearchInfo, SearchMessageViewData>() {
            @Override
            public SearchMessageViewData parse(BaseSearchInfo originData) {
                SearchMessageViewData data = new SearchMessageViewData();
                // Non-SearchMessageInfo items, null included, produce a default
                // SearchMessageViewData.
                if (originData instanceof SearchMessageInfo) {
                    SearchMessageInfo info = (SearchMessageInfo) originData;
                    data = toViewData(info);
                }
                return data;
            }
        });
    }

    private SearchMessageViewData toViewData(@NonNull SearchMessageInfo info) {
        SearchMessageViewData data = new SearchMessageViewData();

        data.setChatName(info.getTitle());
        data.setMessageContent(info.getSubTitle());
        data.setAvatarKey(info.getAvatarKey());
        // Chat id and message id come from separate getters: getChatId for the chat, the result's
        // own id for the message.
        data.setChatId(info.getChatId());
        data.setMsgId(info.getId());
        data.setMsgType(info.getMsgType());
        // Only subtitle hit terms are kept, since the subtitle is the message content; title hit
        // terms are not copied.
        data.setMsgHitTerms(info.getSubTitleHitTerms());
        data.setPosition(info.getPosition());
        data.setUpdateTime(info.getUpdateTime());
        return data;
    }
}
