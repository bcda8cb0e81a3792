/*
 * Routes search results to the matching parser and returns the resulting select bean; one chatter
 * parser and one chat parser are created with the factory and reused for every call.
 */
package com.ss.android.lark.groupchat.bean.parser;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.groupchat.bean.BaseSelectBean;
import com.ss.android.lark.groupchat.bean.ChatterSelectBean;
import com.ss.android.lark.search.service.entity.BaseSearchInfo;
import com.ss.android.lark.search.service.entity.SearchChatInfo;
import com.ss.android.lark.search.service.entity.SearchChatterInfo;
import com.ss.android.lark.search.service.entity.SearchResultType;

public class ParserFactory {
    private ChatterSelectBeanParser mChatterParser = new ChatterSelectBeanParser();
    private ChatSelectBeanParser mChatParser = new ChatSelectBeanParser();

    public BaseSelectBean parse(BaseSearchInfo searchResultItem) {
        // The cast relies on the item's reported type matching its class; any type other than
        // CHATTER or CHAT yields null, so callers must handle a null bean.
        if (searchResultItem.getType() == SearchResultType.CHATTER) {
            return mChatterParser.parseSearchChatter((SearchChatterInfo) searchResultItem);
        } else if (searchResultItem.getType() == SearchResultType.CHAT) {
            return mChatParser.parseChat((SearchChatInfo) searchResultItem);
        } else {
            return null;
        }
    }

    public ChatterSelectBean parseChatter(Chatter chatter) {
        return mChatterParser.parseChatter(chatter);
    }


}
