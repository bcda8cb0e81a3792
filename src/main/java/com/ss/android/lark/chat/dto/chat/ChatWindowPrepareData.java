/*
 * Immutable, serializable bundle that prepares a chat window: the chat, the current user's
 * chatter, and the other party in a one-to-one chat.
 */
package com.ss.android.lark.chat.dto.chat;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;

import java.io.Serializable;

/**
 * 聊天窗口数据准备结果
 */
public class ChatWindowPrepareData implements Serializable {
    /**
     * A fixed id keeps earlier serialized forms readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 3065827187997616533L;
    public final Chat chat;
    public final ChatChatter self;
    public final ChatChatter p2pChatter;

    /**
     * The arguments come in a different order from the fields, p2pChatter before self, so callers
     * must not swap them.
     */
    public ChatWindowPrepareData(Chat chat, ChatChatter p2pChatter, ChatChatter self) {
        this.chat = chat;
        this.p2pChatter = p2pChatter;
        this.self = self;
    }
}
