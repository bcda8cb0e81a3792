/*
 * Formats and sorts chatter names. Most methods hand straight to ChatterNameUtil. getChatterName
 * also looks up a group chat or a chatter through the chat module, returning an empty string when
 * no name is found.
 */
package com.ss.android.lark.chat.impl;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.utils.ChatterNameUtil;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import com.ss.android.lark.module.manager.LarkModuleManager;

public class ChatterNameService implements IChatterNameService {
    @Override
    public String getDisplayName(Chatter chatter, NameDisplayRule rule) {
        return ChatterNameUtil.getDisplayName(chatter, rule);
    }

    @Override
    public String getNameWithAlias(String realName, String alias) {
        return ChatterNameUtil.getNameWithAlias(realName, alias);
    }

    @Override
    public String formatDisplayName(String name, String alias, String enName, String enAlias, String nickName, NameDisplayRule displayRule) {
        return ChatterNameUtil.formatDisplayName(name, alias, enName, enAlias, nickName, displayRule);
    }

    @Override
    public String getFormattedName(boolean isEn, String name) {
        return ChatterNameUtil.getFormattedName(isEn, name);
    }

    @Override
    public void updateChatterNames(List<Chatter> chatterList) {
        // Sorts the given list in place by the util's name comparator; it renames nothing and
        // returns nothing.
        Collections.sort(chatterList, ChatterNameUtil.getNameComparator());
    }

    @Override
    public void updateChatChatterNames(List<ChatChatter> chatChatterList) {
        // Same in-place sort, applied to chat-chatter entries.
        Collections.sort(chatChatterList, ChatterNameUtil.getNameComparator());
    }

    @Override
    public String getChatterName(boolean isGroup, String id) {
        IChatModule chatModule = LarkModuleManager.getModule(IChatModule.class);
        // For a group, the chat's own name is used. A missing chat or a null name both give "".
        if (isGroup) {
            Chat chat = chatModule.getChatService().getChat(id);
            return chat == null || chat.getName() == null ? "" : chat.getName();
        }
        Chatter chatter = chatModule.getChatterService().getChatterById(id);
        // A single chatter is shown with the NAME rule, and an unknown id gives "".
        return chatter == null ? "" : getDisplayName(chatter, NameDisplayRule.NAME);
    }

    @Override
    public char getNameInitial(Chatter chatter, Locale curLocale) {
        // Picks the initial character for index grouping, using the given locale.
        return ChatterNameUtil.getNameInitial(chatter, curLocale);
    }

    @Override
    public char getNameInitialFromFields(String enName, String enAlias, String name, Locale locale) {
        return ChatterNameUtil.getNameInitialFromFields(enName, enAlias, name, locale);
    }
}
