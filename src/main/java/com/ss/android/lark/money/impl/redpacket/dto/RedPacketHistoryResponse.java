package com.ss.android.lark.money.impl.redpacket.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the red packet history of one year, with the year's totals (count and amount in cents)
 * and the cursor of the next page.
 */
public class RedPacketHistoryResponse implements Serializable {
    public int totalNum;
    public long totalAmount;
    public List<RedPacketHistoryItem> redPacketHistoryItemList = new ArrayList<>();
    public boolean hasMore;
    public String nextCursor = "";
}
