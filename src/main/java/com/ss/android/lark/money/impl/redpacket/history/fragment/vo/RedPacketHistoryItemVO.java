package com.ss.android.lark.money.impl.redpacket.history.fragment.vo;

/**
 * A row of the history list: a record (type 0) with its texts, or a footer (1: no more, 2: empty).
 */
public class RedPacketHistoryItemVO {
    public static final int TYPE_RECORD = 0;
    public static final int TYPE_NO_MORE_FOOTER = 1;
    public static final int TYPE_EMPTY_FOOTER = 2;

    public int type = TYPE_RECORD;
    public String id;
    public String avatarKey;
    public String time;
    public String amount;
    public String name;
    public String description;
}
