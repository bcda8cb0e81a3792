/*
 * Builds PickChatBean instances from either a feed entry with its chat and a context chatter, or
 * from a chat search result. Both paths return null for null input and copy the display fields,
 * but they choose the key differently.
 */
package com.ss.android.lark.forward.bean.pick.parser;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.feed.FeedPreviewInfo;
import com.ss.android.lark.forward.bean.pick.PickChatBean;
import com.ss.android.lark.search.service.entity.SearchChatInfo;

import java.util.ArrayList;

public class PickChatBeanParser implements IPickBeanFeedParser, IPickBeanSearchParser<PickChatBean, SearchChatInfo> {

    /**
     * A null feedInfo returns null. chat must be non-null, and context must be non-null when the
     * chat is one-to-one, since both are dereferenced.
     */
    public PickChatBean parseFeedInfo(FeedPreviewInfo feedInfo, Chat chat, Chatter context) {
        if (feedInfo == null) {
            return null;
        }
        PickChatBean pickBean = new PickChatBean();

        pickBean.setTargetId(feedInfo.getId());
        pickBean.setImageUrl("");
        pickBean.setAvatarKey(feedInfo.getAvatarKey());
        pickBean.setTitle(feedInfo.getName());
        pickBean.setSubTitle(chat.getDescription());
        // Both hit-term lists start empty rather than null.
        pickBean.setTitleHitTerms(new ArrayList<String>());
        pickBean.setSubTitleHitTerms(new ArrayList<String>());

        // Only one-to-one chats read context; group chats never touch it.
        if (chat.getType() == Chat.Type.P2P) {
            // 一对一使用P_Id做extra
            pickBean.setExtra(context.getId());
            pickBean.setSharedExternal(context.showBotTag());
            pickBean.setChatterDescription(context.getDescription());
            // 一对一使用P_Id做key
            pickBean.setKey(context.getId());
        } else {
            // 非一对一则使用chat
            pickBean.setKey(chat.getId());
        }

        pickBean.setCrossTenant(chat.isCrossTenant());
        pickBean.setPosition(feedInfo.getBadge());
        // Unlike the search path, which copies both counts from the result, feed beans always get
        // zero.
        pickBean.setMemberCount(0);
        pickBean.setUserCount(0);
        pickBean.setDepartment(chat.is_department());
        pickBean.setTenant(chat.isTenant());

        return pickBean;
    }

    /**
     * Returns null for null input. key and targetId both take the result's id, and the hit-term
     * lists are stored by reference. crossTenant comes straight from the result, not from a tenant
     * comparison.
     */
    public PickChatBean parseSearchInfo(SearchChatInfo searchInfo) {
        if (searchInfo == null) {
            return null;
        }

        PickChatBean pickBean = new PickChatBean();

        pickBean.setTargetId(searchInfo.getId());

        pickBean.setKey(searchInfo.getId());
        pickBean.setImageUrl(searchInfo.getImageUrl());
        pickBean.setAvatarKey(searchInfo.getAvatarKey());
        pickBean.setTitle(searchInfo.getTitle());
        pickBean.setSubTitle(searchInfo.getSubTitle());

        pickBean.setTitleHitTerms(searchInfo.getTitleHitTerms());
        pickBean.setSubTitleHitTerms(searchInfo.getSubTitleHitTerms());

        pickBean.setChatType(searchInfo.getChatType());
        pickBean.setMemberCount(searchInfo.getMemberCount());
        pickBean.setUserCount(searchInfo.getUserCount());

        pickBean.setCrossTenant(searchInfo.isCrossTenant());
        pickBean.setTenant(searchInfo.isTenant());
        pickBean.setDepartment(searchInfo.isDepartment());

        return pickBean;
    }

}
