/*
 * Converts a Chatter into the SelectChatterInfo used by the selection list.
 */
package com.ss.android.lark.groupchat.selectmember.bean;

import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.utils.ChatterNameUtil;

import java.util.ArrayList;

public class SelectChatterInfoParser {

    /**
     * Returns null for a null chatter. The chat id comes only from a ChatChatter. The same avatar
     * key fills both avatar fields. The display name follows the NICKNAME_WITH_ALIAS rule. Extra
     * info is empty, and the tag and keyword lists start as new empty lists.
     */
    public static SelectChatterInfo parse(Chatter chatter) {
        if (chatter == null) {
            return null;
        }
        String chatId = null;
        if (chatter instanceof ChatChatter) {
            ChatChatter chatChatter = (ChatChatter) chatter;
            chatChatter.getNickName();
            chatId = chatChatter.getChatId();
        }
        SelectChatterInfo info = new SelectChatterInfo(
                chatter.getId(),
                chatter.getAvatarKey(),
                chatter.getAvatarKey(),
                ChatterNameUtil.getDisplayName(chatter, IChatterNameService.NameDisplayRule.NICKNAME_WITH_ALIAS),
                "",
                new ArrayList<String>(),
                new ArrayList<String>(),
                chatter.getType(),
                chatter.getDescription(),
                chatter.getRegistered(),
                chatter.getNamePy(),
                chatId,
                chatter.getWorkStatus()
        );
        return info;
    }
}
