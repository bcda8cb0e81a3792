/*
 * A MemLoader mode for urging a message: rows are filtered only in accept, and disabled answers
 * false, so every listed member can be chosen.
 */
package com.ss.android.lark.groupchat.selectmember.model.loader;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.lark.groupchat.selectmember.bean.SelectMemberInitData;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;

import java.util.List;

/**
 * The members a message can be urged to: every member but the signed-in user and bots.
 */
public class DingChatMemLoader extends MemLoader {

    public DingChatMemLoader(SelectMemberInitData initData, IGetDataCallback<List<SelectBean>> callback) {
        super(initData, callback);
    }

    @Override
    boolean accept(Chat chat, ChatChatter chatter) {
        // The bot check comes first, so the login module is only consulted for human members; the
        // current user is matched by id through its account manager.
        return !chatter.isBot()
                && !LarkModuleManager.getModule(ILoginModule.class).getAccountManager().isCurrentUser(chatter.getId());
    }

    @Override
    boolean disabled(Chat chat, ChatChatter chatter) {
        return false;
    }
}
