/*
 * Maps a chatter search result onto a new PickChatterBean, copying identity, display, match-term
 * and chatter fields one to one.
 */
package com.ss.android.lark.forward.bean.pick.parser;

import com.ss.android.lark.forward.bean.pick.PickChatterBean;
import com.ss.android.lark.search.service.entity.SearchChatterInfo;

public class PickChatterBeanParser implements IPickBeanSearchParser<PickChatterBean, SearchChatterInfo> {
    /**
     * Returns null for null input, and key and targetId both take the result's id. crossTenant is
     * left at its false default here, and ParserFactory sets it afterwards from tenantId.
     */
    public PickChatterBean parseSearchInfo(SearchChatterInfo searchInfo) {
        if (searchInfo == null) {
            return null;
        }
        PickChatterBean pickBean = new PickChatterBean();

        pickBean.setKey(searchInfo.getId());

        pickBean.setTargetId(searchInfo.getId());
        pickBean.setImageUrl(searchInfo.getImageUrl());
        pickBean.setAvatarKey(searchInfo.getAvatarKey());
        pickBean.setTitle(searchInfo.getTitle());
        pickBean.setSubTitle(searchInfo.getSubTitle());

        // The lists are stored by reference, so later changes to the search result's lists show
        // through the bean.
        pickBean.setTitleHitTerms(searchInfo.getTitleHitTerms());
        pickBean.setSubTitleHitTerms(searchInfo.getSubTitleHitTerms());

        pickBean.setChatterType(searchInfo.getChatterType());
        pickBean.setChatterDescription(searchInfo.getChatterDescription());

        pickBean.setRegistered(searchInfo.isRegistered());
        pickBean.setCanJoinGroup(searchInfo.isCanJoinGroup());

        pickBean.setWithBotTag(searchInfo.getWithBotTag());
        pickBean.setInContacts(searchInfo.isInContacts());
        pickBean.setTenantId(searchInfo.getTenantId());

        return pickBean;
    }
}
