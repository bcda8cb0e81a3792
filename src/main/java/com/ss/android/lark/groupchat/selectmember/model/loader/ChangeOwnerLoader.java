/*
 * A MemLoader mode for handing over the chat: rows are filtered only in accept, and disabled
 * answers false, so every member that is listed can be picked.
 */
package com.ss.android.lark.groupchat.selectmember.model.loader;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.lark.groupchat.selectmember.bean.SelectMemberInitData;

import java.util.List;

/**
 * The members who can become the chat's new owner: every member but the owner and bots.
 */
public class ChangeOwnerLoader extends MemLoader {

    public ChangeOwnerLoader(SelectMemberInitData initData, IGetDataCallback<List<SelectBean>> callback) {
        super(initData, callback);
    }

    @Override
    boolean accept(Chat chat, ChatChatter chatter) {
        // The comparison uses the chatter's id, so if the chat's owner id is null, no member is
        // dropped for being the owner and only bots are left out.
        return !chatter.getId().equals(chat.getOwnerId()) && !chatter.isBot();
    }

    @Override
    boolean disabled(Chat chat, ChatChatter chatter) {
        return false;
    }
}
