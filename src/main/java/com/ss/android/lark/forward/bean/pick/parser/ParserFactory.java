/*
 * Turns a search result or a feed entry into the matching pick bean by delegating to the chat or
 * chatter parser it holds. The search path picks the parser from the result type, and for chatters
 * it computes crossTenant itself.
 */
package com.ss.android.lark.forward.bean.pick.parser;

import android.text.TextUtils;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.feed.FeedPreviewInfo;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.bean.pick.PickChatBean;
import com.ss.android.lark.forward.bean.pick.PickChatterBean;
import com.ss.android.lark.search.service.entity.BaseSearchInfo;
import com.ss.android.lark.search.service.entity.SearchChatInfo;
import com.ss.android.lark.search.service.entity.SearchChatterInfo;
import com.ss.android.lark.search.service.entity.SearchResultType;

public class ParserFactory {
    PickChatBeanParser chatBeanParser = new PickChatBeanParser();
    PickChatterBeanParser chatterBeanParser = new PickChatterBeanParser();


    /**
     * searchInfo must be non-null, since its type is read first. A result that is neither CHATTER
     * nor CHAT yields null.
     */
    public CommonPickBean createPickBean(BaseSearchInfo searchInfo, Chatter context) {
        CommonPickBean commonPickBean = null;

        if (searchInfo.getType() == SearchResultType.CHATTER) {
            SearchChatterInfo chatterInfo = (SearchChatterInfo) searchInfo;
            PickChatterBean chatterBean = chatterBeanParser.parseSearchInfo(chatterInfo);
            // For example, a chatter in tenant a compared with a context in tenant b is marked
            // cross-tenant. TextUtils.equals treats two nulls as equal, so missing ids on both
            // sides give false.
            if (context != null) {
                chatterBean.setCrossTenant(!TextUtils.equals(chatterInfo.getTenantId(), context.getTenantId()));
            } else {
                chatterBean.setCrossTenant(false);
            }
            commonPickBean = chatterBean;
        } else if (searchInfo.getType() == SearchResultType.CHAT) {
            SearchChatInfo chatInfo = (SearchChatInfo) searchInfo;
            PickChatBean chatBean = chatBeanParser.parseSearchInfo(chatInfo);
            commonPickBean = chatBean;
        }

        return commonPickBean;
    }

    /**
     * Always builds a chat bean, and returns null when feed is null.
     */
    public CommonPickBean createPickBean(FeedPreviewInfo feed, Chat chat, Chatter context) {

        PickChatBean pickChatBean = chatBeanParser.parseFeedInfo(feed, chat, context);
        CommonPickBean commonPickBean = pickChatBean;

        return commonPickBean;
    }
}
