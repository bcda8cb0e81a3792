/*
 * Holds the reminder message and the chatters who haven't confirmed it, and gives the presenter
 * their ids on request.
 */
package com.ss.android.lark.ding;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class DingModel extends BaseModel implements IDingContract.IModel {

    private Message message;
    private List<Chatter> chatters = new ArrayList<>();

    public DingModel(List<Chatter> unconfirmedMemberIds, Message message) {
        // The passed list replaces the default empty list and is kept as given, not copied.
        this.chatters = unconfirmedMemberIds;
        this.message = message;
    }

    @Override
    public List<String> getUnconfirmedIds() {
        List<String> memberIds = new ArrayList<>();
        for (Chatter chatter : chatters) {
            memberIds.add(chatter.getId());
        }
        return memberIds;
    }

    @Override
    public Message getMessage() {
        return message;
    }

    @Override
    public List<Chatter> getChatters() {
        return chatters;
    }
}
