package com.ss.android.lark.readstate.impl.detail;

import com.ss.android.lark.chat.entity.message.Message;

import java.util.List;

/**
 * What the read-state screen is opened with: the message (its id, type and chat), whether it was
 * sent as urgent, and the chatters it @s.
 */
public class ReadStateDetailInitData {
    public String chatId;
    public String messageId;
    public Message.Type messageType;
    public boolean isDing;
    public List<String> allAtChatterIds;
}
