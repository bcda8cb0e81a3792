/*
 * Builds InviteSelectBean rows from two sources: a full Chatter, or a search hit. fromChatter
 * copies the chatter's flags, id and avatar. It takes the display name by the alias-nickname-name
 * rule and the index letter from the name service under the current language setting, and starts
 * with empty highlight lists. fromSearchChatterInfo copies the same flags but uses the search
 * title and subtitle as name and description, and carries their hit terms as highlights. It sets
 * neither namePy nor letter, so those keep their defaults.
 */
package com.ss.android.lark.videochat.selectinvitee.model.bean;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.service.entity.SearchChatterInfo;

import java.util.ArrayList;

public class InviteSelectBeanParser {
    /**
     * Looked up once when the class loads and reused by every fromChatter call, while the name
     * service is fetched anew on each call.
     */
    private static ILanguageSettingService languageSettingService =
            LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService();

    public static InviteSelectBean fromChatter(Chatter chatter) {
        IChatterNameService chatterNameService =
                LarkModuleManager.getModule(IChatModule.class).getChatterNameService();

        InviteSelectBean inviteSelectBean = new InviteSelectBean();
        inviteSelectBean.setChatterType(chatter.getType());
        inviteSelectBean.setCanJoinGroup(chatter.isCanJoinGroup());
        inviteSelectBean.setChatterDescription(chatter.getDescription());
        inviteSelectBean.setInContacts(chatter.isInContacts());
        inviteSelectBean.setRegistered(chatter.getRegistered());
        inviteSelectBean.setWithBotTag(chatter.getWithBotTag());
        inviteSelectBean.setId(chatter.getId());
        inviteSelectBean.setAvatarKey(chatter.getAvatarKey());
        inviteSelectBean.setName(chatterNameService.getDisplayName(chatter, IChatterNameService.NameDisplayRule.ALIAS_NICKNAME_NAME));
        // namePy feeds compareTo ordering and letter feeds LocationLetterParser's sidebar index.
        inviteSelectBean.setNamePy(chatter.getNamePy());
        inviteSelectBean.setLetter(chatterNameService.getNameInitial(chatter, languageSettingService.getLanguageSetting()));
        // Empty lists rather than null for rows that did not come from a search.
        inviteSelectBean.setNameHighLights(new ArrayList<>());
        inviteSelectBean.setDescHighLights(new ArrayList<>());
        return inviteSelectBean;
    }

    public static InviteSelectBean fromSearchChatterInfo(SearchChatterInfo searchChatterInfo) {
        InviteSelectBean inviteSelectBean = new InviteSelectBean();
        inviteSelectBean.setChatterType(searchChatterInfo.getChatterType());
        inviteSelectBean.setCanJoinGroup(searchChatterInfo.isCanJoinGroup());
        inviteSelectBean.setChatterDescription(searchChatterInfo.getChatterDescription());
        inviteSelectBean.setInContacts(searchChatterInfo.isInContacts());
        inviteSelectBean.setRegistered(searchChatterInfo.isRegistered());
        inviteSelectBean.setWithBotTag(searchChatterInfo.getWithBotTag());
        inviteSelectBean.setId(searchChatterInfo.getId());
        inviteSelectBean.setAvatarKey(searchChatterInfo.getAvatarKey());
        inviteSelectBean.setName(searchChatterInfo.getTitle());
        inviteSelectBean.setDescription(searchChatterInfo.getSubTitle());
        inviteSelectBean.setNameHighLights(searchChatterInfo.getTitleHitTerms());
        inviteSelectBean.setDescHighLights(searchChatterInfo.getSubTitleHitTerms());
        return inviteSelectBean;
    }
}
