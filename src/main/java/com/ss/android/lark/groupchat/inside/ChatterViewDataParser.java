/*
 * Builds ChatterViewData from either a full Chatter or a search result. Both paths copy the same
 * identity, type, status, registration, contacts, join and tenant fields. They differ in how the
 * name and description are filled: the Chatter path uses the alias display name and an empty
 * description, while the search path uses the result's title and subtitle along with their hit
 * terms. Fields neither path sets, such as selection, keep their ChatterViewData defaults.
 */
package com.ss.android.lark.groupchat.inside;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.service.entity.SearchChatterInfo;

public class ChatterViewDataParser {

    public ChatterViewData parseChatter(Chatter chatter) {
        // The name service is looked up again on every call.
        IChatterNameService nameService = LarkModuleManager.getModule(IChatModule.class).getChatterNameService();
        ChatterViewData data = new ChatterViewData();
        data.setChatterType(chatter.getType());
        data.setCanJoinGroup(chatter.isCanJoinGroup());
        data.setChatterDescription(chatter.getDescription());
        data.setInContacts(chatter.isInContacts());
        data.setRegistered(chatter.getRegistered());
        data.setWithBotTag(chatter.getWithBotTag());
        data.setId(chatter.getId());
        data.setAvatarKey(chatter.getAvatarKey());
        // The name comes from the name service under the alias rule, not the chatter's raw name.
        data.setName(nameService.getDisplayName(chatter, IChatterNameService.NameDisplayRule.ALIAS_NAME));
        // Rows built from a Chatter always have an empty description. Their highlight lists stay
        // as the empty defaults.
        data.setDescription("");
        data.setTenantId(chatter.getTenantId());
        data.setWorkStatus(chatter.getWorkStatus());
        return data;
    }

    public ChatterViewData parseSearchInfo(SearchChatterInfo searchChatterInfo) {
        ChatterViewData data = new ChatterViewData();
        data.setChatterType(searchChatterInfo.getChatterType());
        data.setCanJoinGroup(searchChatterInfo.isCanJoinGroup());
        data.setChatterDescription(searchChatterInfo.getChatterDescription());
        data.setInContacts(searchChatterInfo.isInContacts());
        data.setRegistered(searchChatterInfo.isRegistered());
        data.setWithBotTag(searchChatterInfo.getWithBotTag());
        data.setId(searchChatterInfo.getId());
        data.setAvatarKey(searchChatterInfo.getAvatarKey());
        // For search results, the title and subtitle become the name and description, and their
        // hit terms become the highlight lists used for emphasis.
        data.setName(searchChatterInfo.getTitle());
        data.setDescription(searchChatterInfo.getSubTitle());
        data.setNameHighLights(searchChatterInfo.getTitleHitTerms());
        data.setDescHighLights(searchChatterInfo.getSubTitleHitTerms());
        data.setTenantId(searchChatterInfo.getTenantId());
        data.setWorkStatus(searchChatterInfo.getWorkStatus());
        return data;
    }
}
