/*
 * Builds ChatterSelectBeans from two sources: a full Chatter entity, or a chatter search hit. Both
 * paths copy the same person fields (type, join permission, description, work status, contact and
 * registration flags, bot tag, id, avatar, tenant) and differ only in how the name, description
 * and highlights are filled.
 */
package com.ss.android.lark.groupchat.bean.parser;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.utils.ChatterNameUtil;
import com.ss.android.lark.groupchat.bean.ChatterSelectBean;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.service.entity.SearchChatterInfo;

public class ChatterSelectBeanParser implements ISelectBeanParser<ChatterSelectBean, SearchChatterInfo> {

    /**
     * Looked up from the chat module once per parser instance, when the parser is constructed.
     */
    IChatterNameService nameService = LarkModuleManager.getModule(IChatModule.class).getChatterNameService();

    public ChatterSelectBean parseChatter(Chatter chatter) {
        ChatterSelectBean selectBean = new ChatterSelectBean();
        selectBean.setChatterType(chatter.getType());
        selectBean.setCanJoinGroup(chatter.isCanJoinGroup());
        selectBean.setChatterDescription(chatter.getDescription());
        selectBean.setWorkStatus(chatter.getWorkStatus());
        selectBean.setInContacts(chatter.isInContacts());
        selectBean.setRegistered(chatter.getRegistered());
        selectBean.setWithBotTag(chatter.getWithBotTag());
        selectBean.setId(chatter.getId());
        selectBean.setAvatarKey(chatter.getAvatarKey());
        // The name comes from the display-name helper under the alias rule rather than from a raw
        // field.
        selectBean.setName(ChatterNameUtil.getDisplayName(chatter, IChatterNameService.NameDisplayRule.ALIAS_NAME));
        // An empty string rather than null, so this path always yields a description; no
        // highlights are set here because there is no search hit to take them from.
        selectBean.setDescription("");
        selectBean.setTenantId(chatter.getTenantId());

        return selectBean;
    }

    public ChatterSelectBean parseSearchChatter(SearchChatterInfo searchChatterInfo) {
        ChatterSelectBean selectBean = new ChatterSelectBean();
        selectBean.setChatterType(searchChatterInfo.getChatterType());
        selectBean.setCanJoinGroup(searchChatterInfo.isCanJoinGroup());
        selectBean.setChatterDescription(searchChatterInfo.getChatterDescription());
        selectBean.setWorkStatus(searchChatterInfo.getWorkStatus());
        selectBean.setInContacts(searchChatterInfo.isInContacts());
        selectBean.setRegistered(searchChatterInfo.isRegistered());
        selectBean.setWithBotTag(searchChatterInfo.getWithBotTag());
        selectBean.setId(searchChatterInfo.getId());
        selectBean.setAvatarKey(searchChatterInfo.getAvatarKey());
        // Search path: title and subtitle become name and description, and their hit terms become
        // the two highlight lists.
        selectBean.setName(searchChatterInfo.getTitle());
        selectBean.setDescription(searchChatterInfo.getSubTitle());
        selectBean.setNameHighLights(searchChatterInfo.getTitleHitTerms());
        selectBean.setDescHighLights(searchChatterInfo.getSubTitleHitTerms());
        selectBean.setTenantId(searchChatterInfo.getTenantId());
        return selectBean;
    }
}
