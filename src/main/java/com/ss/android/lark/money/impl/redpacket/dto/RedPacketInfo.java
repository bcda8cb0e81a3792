package com.ss.android.lark.money.impl.redpacket.dto;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.content.RedPacketContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A red packet as its detail shows it: the sender, the amount and share count, and who opened it.
 */
public class RedPacketInfo implements Serializable {
    public String id;
    public String subject;
    public RedPacketContent.Type type = RedPacketContent.Type.UNKNOWN;
    public Chatter sender;
    /** In cents. */
    public long totalAmount;
    public int totalNum;
    public boolean isExpired;
    public List<Record> records = new ArrayList<>();

    /** One opening: who, how much (cents) and when (seconds). */
    public static class Record implements Serializable {
        public Chatter chatter;
        public long amount;
        public long time;
    }

    /** The share of this chatter, or null when the chatter has not opened it. */
    public Record recordOf(String chatterId) {
        for (Record record : records) {
            if (record.chatter != null && record.chatter.getId() != null && record.chatter.getId().equals(chatterId)) {
                return record;
            }
        }
        return null;
    }
}
