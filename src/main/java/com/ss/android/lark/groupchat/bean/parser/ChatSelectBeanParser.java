/*
 * Converts a chat search hit into a ChatSelectBean for the selection list, copying counts, the
 * reminder flag, identity, avatar and highlight terms field by field.
 */
package com.ss.android.lark.groupchat.bean.parser;

import com.ss.android.lark.groupchat.bean.ChatSelectBean;
import com.ss.android.lark.search.service.entity.SearchChatInfo;

public class ChatSelectBeanParser implements ISelectBeanParser<ChatSelectBean, SearchChatInfo> {
    /**
     * Maps the hit's title to the bean name and its subtitle to the description, and the matching
     * hit-term lists become the name and description highlights; a null argument throws at the
     * first getter.
     */
    public ChatSelectBean parseChat(SearchChatInfo searchChatInfo) {
        ChatSelectBean selectBean = new ChatSelectBean();
        selectBean.setChatType(searchChatInfo.getChatType());
        selectBean.setMemberCount(searchChatInfo.getMemberCount());
        selectBean.setUserCount(searchChatInfo.getUserCount());
        selectBean.setNewMessageCount(searchChatInfo.getNewMsgCount());
        selectBean.setNoBadgedNewMsgCount(searchChatInfo.getNoBadgedNewMsgCount());
        selectBean.setRemind(searchChatInfo.isRemind());
        selectBean.setId(searchChatInfo.getId());
        selectBean.setAvatarKey(searchChatInfo.getAvatarKey());
        selectBean.setName(searchChatInfo.getTitle());
        selectBean.setDescription(searchChatInfo.getSubTitle());
        selectBean.setNameHighLights(searchChatInfo.getTitleHitTerms());
        selectBean.setDescHighLights(searchChatInfo.getSubTitleHitTerms());
        selectBean.setCrossTenant(searchChatInfo.isCrossTenant());
        return selectBean;
    }

}
