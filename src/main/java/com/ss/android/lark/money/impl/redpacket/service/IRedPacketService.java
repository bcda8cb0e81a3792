package com.ss.android.lark.money.impl.redpacket.service;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.message.content.RedPacketContent;
import com.ss.android.lark.money.impl.redpacket.dto.RedPacketHistoryResponse;
import com.ss.android.lark.money.impl.redpacket.dto.RedPacketInfo;
import com.ss.android.lark.money.impl.redpacket.dto.WalletBalance;

/**
 * The wallet's data from the SDK: the balance, the pay service's token and the red packet history.
 */
public interface IRedPacketService {
    void getWalletBalance(IGetDataCallback<WalletBalance> callback);

    void getPayToken(IGetDataCallback<String> callback);

    /** A page of the red packets received in the year, after the cursor ("" for the first page). */
    void getGrabHistory(int year, String cursor, int count, IGetDataCallback<RedPacketHistoryResponse> callback);

    /** A page of the red packets sent in the year, after the cursor ("" for the first page). */
    void getSendHistory(int year, String cursor, int count, IGetDataCallback<RedPacketHistoryResponse> callback);

    /** Sends a red packet to the chat (amount in cents); answers the cashdesk url of the order that pays it. */
    void sendRedPacket(String chatId, RedPacketContent.Type type, long amount, int count, String subject, String token,
                       IGetDataCallback<String> callback);

    /** Opens a red packet; answers the user's share, in cents. */
    void grabRedPacket(String redPacketId, IGetDataCallback<Long> callback);

    void getRedPacketInfo(String redPacketId, IGetDataCallback<RedPacketInfo> callback);
}
