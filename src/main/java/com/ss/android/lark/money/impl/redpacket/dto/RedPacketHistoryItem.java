package com.ss.android.lark.money.impl.redpacket.dto;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;

import java.io.Serializable;

/**
 * One red packet of the user's history: sent or received, in a one-to-one chat (with its chatter)
 * or a group (its chat, and for a received one the sender).
 */
public class RedPacketHistoryItem implements Serializable {
    public String id;
    /** When it was sent or grabbed, in seconds. */
    public long time;
    /** In cents. */
    public long amount;
    public Chatter chatter;
    public Chat chat;
    public boolean isP2P;
    public int grabNum;
    public int totalNum;
    public boolean isExpired;
}
