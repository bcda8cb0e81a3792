/*
 * A MemLoader mode that shows the whole membership: nothing is filtered out, and the owner's
 * disabled row sorts ahead of all the others.
 */
package com.ss.android.lark.groupchat.selectmember.model.loader;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.lark.groupchat.selectmember.bean.SelectMemberInitData;

import java.util.List;

/**
 * All members of the chat; the owner is disabled, so the row carries the owner tag.
 */
public class ShowMemLoader extends MemLoader {

    public ShowMemLoader(SelectMemberInitData initData, IGetDataCallback<List<SelectBean>> callback) {
        super(initData, callback);
    }

    @Override
    boolean accept(Chat chat, ChatChatter chatter) {
        return true;
    }

    @Override
    boolean disabled(Chat chat, ChatChatter chatter) {
        // Matching is by exact id, so only the member whose id equals the chat's owner id is
        // disabled; a null owner id disables none.
        return chatter.getId().equals(chat.getOwnerId());
    }
}
