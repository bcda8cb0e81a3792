/*
 * Maps a page of history records from the service into the value objects that the history list's
 * adapter shows.
 */
package com.ss.android.lark.money.impl.redpacket.history.fragment.parser;

import com.ss.android.lark.money.impl.redpacket.dto.RedPacketHistoryItem;
import com.ss.android.lark.money.impl.redpacket.history.fragment.vo.RedPacketHistoryItemVO;

import java.util.List;

/**
 * Turns history records into the list's rows.
 */
public interface IParser {
    List<RedPacketHistoryItemVO> convert(List<RedPacketHistoryItem> items);
}
