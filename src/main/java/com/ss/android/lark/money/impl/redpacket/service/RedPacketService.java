/*
 * Implements IRedPacketService over SdkSender. Each method fills a protobuf request builder, sends
 * it with its Command and supplies a parser that decodes the response bytes into the app's own
 * types. Many absent numbers and flags in the responses are replaced with 0, false or "". People
 * and chats are rebuilt as Chatter and Chat objects holding id, name and avatar key. The two
 * history methods differ only in their command and message types and share toHistory, and
 * getInstance hands out one eagerly created instance.
 */
package com.ss.android.lark.money.impl.redpacket.service;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetGrabHongbaoHistoryRequest;
import com.bytedance.lark.pb.GetHongbaoInfoRequest;
import com.bytedance.lark.pb.GetHongbaoInfoResponse;
import com.bytedance.lark.pb.GrabHongbaoRequest;
import com.bytedance.lark.pb.GrabHongbaoResponse;
import com.bytedance.lark.pb.HongbaoContent;
import com.bytedance.lark.pb.HongbaoGrabRecord;
import com.bytedance.lark.pb.SendHongbaoRequest;
import com.bytedance.lark.pb.SendHongbaoResponse;
import com.bytedance.lark.pb.GetGrabHongbaoHistoryResponse;
import com.bytedance.lark.pb.GetPayTokenRequest;
import com.bytedance.lark.pb.GetPayTokenResponse;
import com.bytedance.lark.pb.GetSendHongbaoHistoryRequest;
import com.bytedance.lark.pb.GetSendHongbaoHistoryResponse;
import com.bytedance.lark.pb.GetWalletBalanceRequest;
import com.bytedance.lark.pb.GetWalletBalanceResponse;
import com.bytedance.lark.pb.HongbaoHistoryItem;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.content.RedPacketContent;
import com.ss.android.lark.money.impl.redpacket.dto.RedPacketHistoryItem;
import com.ss.android.lark.money.impl.redpacket.dto.RedPacketHistoryResponse;
import com.ss.android.lark.money.impl.redpacket.dto.RedPacketInfo;
import com.ss.android.lark.money.impl.redpacket.dto.WalletBalance;
import com.ss.android.lark.sdk.SdkSender;

import java.io.IOException;
import java.util.List;

public class RedPacketService implements IRedPacketService {
    /**
     * Created when the class loads, and the private constructor keeps it the only instance.
     */
    private static final RedPacketService INSTANCE = new RedPacketService();

    public static RedPacketService getInstance() {
        return INSTANCE;
    }

    private RedPacketService() {
    }

    @Override
    public void getWalletBalance(IGetDataCallback<WalletBalance> callback) {
        SdkSender.sendRequest(Command.GET_WALLET_BALANCE, new GetWalletBalanceRequest.Builder(), callback,
                new SdkSender.IParser<WalletBalance>() {
                    @Override
                    public WalletBalance parse(byte[] bytes) throws IOException {
                        GetWalletBalanceResponse response = GetWalletBalanceResponse.ADAPTER.decode(bytes);
                        // The currency number is mapped through
                        // WalletBalance.CurrencyType.forNumber; the balance is passed on as the
                        // response carries it.
                        return new WalletBalance(response.balance,
                                WalletBalance.CurrencyType.forNumber(response.currency_type));
                    }
                });
    }

    @Override
    public void getPayToken(IGetDataCallback<String> callback) {
        SdkSender.sendRequest(Command.GET_PAY_TOKEN, new GetPayTokenRequest.Builder(), callback,
                new SdkSender.IParser<String>() {
                    @Override
                    public String parse(byte[] bytes) throws IOException {
                        // Only the token field of the response is used.
                        return GetPayTokenResponse.ADAPTER.decode(bytes).token;
                    }
                });
    }

    @Override
    public void getGrabHistory(int year, String cursor, int count, IGetDataCallback<RedPacketHistoryResponse> callback) {
        // The cursor goes out as given, and an empty string asks for the first page of the year.
        // The count sets the page size.
        SdkSender.sendRequest(Command.GET_GRAB_HONGBAO_HISTORY,
                new GetGrabHongbaoHistoryRequest.Builder().year(year).cursor(cursor).count(count), callback,
                new SdkSender.IParser<RedPacketHistoryResponse>() {
                    @Override
                    public RedPacketHistoryResponse parse(byte[] bytes) throws IOException {
                        GetGrabHongbaoHistoryResponse response = GetGrabHongbaoHistoryResponse.ADAPTER.decode(bytes);
                        // toHistory, shared with getSendHistory, maps the totals, the page's items
                        // and the paging fields.
                        return toHistory(response.total_num, response.total_amount, response.items,
                                response.has_more, response.next_cursor);
                    }
                });
    }

    @Override
    public void getSendHistory(int year, String cursor, int count, IGetDataCallback<RedPacketHistoryResponse> callback) {
        // Same shape as getGrabHistory, with the send-history command and messages.
        SdkSender.sendRequest(Command.GET_SEND_HONGBAO_HISTORY,
                new GetSendHongbaoHistoryRequest.Builder().year(year).cursor(cursor).count(count), callback,
                new SdkSender.IParser<RedPacketHistoryResponse>() {
                    @Override
                    public RedPacketHistoryResponse parse(byte[] bytes) throws IOException {
                        GetSendHongbaoHistoryResponse response = GetSendHongbaoHistoryResponse.ADAPTER.decode(bytes);
                        return toHistory(response.total_num, response.total_amount, response.items,
                                response.has_more, response.next_cursor);
                    }
                });
    }

    @Override
    public void sendRedPacket(String chatId, RedPacketContent.Type type, long amount, int count, String subject, String token,
                              IGetDataCallback<String> callback) {
        // The type is mapped between the two enums by number, so RedPacketContent.Type and
        // HongbaoContent.Type must keep matching numbers. The amount is the total in cents, and
        // count is the number of shares.
        SdkSender.sendRequest(Command.SEND_HONGBAO, new SendHongbaoRequest.Builder().chat_id(chatId)
                        .type(HongbaoContent.Type.fromValue(type.getNumber())).total_amount(amount).total_num(count)
                        .subject(subject).token(token), callback,
                new SdkSender.IParser<String>() {
                    @Override
                    public String parse(byte[] bytes) throws IOException {
                        // The answer is the paying url that SendRedPacketModel parses into
                        // PayParams.
                        return SendHongbaoResponse.ADAPTER.decode(bytes).paying_url;
                    }
                });
    }

    @Override
    public void grabRedPacket(String redPacketId, IGetDataCallback<Long> callback) {
        SdkSender.sendRequest(Command.GRAB_HONGBAO, new GrabHongbaoRequest.Builder().id(redPacketId), callback,
                new SdkSender.IParser<Long>() {
                    @Override
                    public Long parse(byte[] bytes) throws IOException {
                        // The share in cents, passed on as the boxed value the response holds.
                        return GrabHongbaoResponse.ADAPTER.decode(bytes).amount;
                    }
                });
    }

    @Override
    public void getRedPacketInfo(String redPacketId, IGetDataCallback<RedPacketInfo> callback) {
        SdkSender.sendRequest(Command.GET_HONGBAO_INFO, new GetHongbaoInfoRequest.Builder().id(redPacketId), callback,
                new SdkSender.IParser<RedPacketInfo>() {
                    @Override
                    public RedPacketInfo parse(byte[] bytes) throws IOException {
                        GetHongbaoInfoResponse response = GetHongbaoInfoResponse.ADAPTER.decode(bytes);
                        RedPacketInfo info = new RedPacketInfo();
                        info.id = response.id;
                        info.subject = response.subject;
                        // With no type in the response, info.type keeps whatever value
                        // RedPacketInfo gives it.
                        if (response.type != null) {
                            info.type = RedPacketContent.Type.forNumber(response.type.getValue());
                        }
                        // chatter rebuilds the sender from the three sender fields.
                        info.sender = chatter(response.sender_id, response.sender_name, response.sender_avatar_key);
                        // An absent total amount or total count becomes 0, and a missing expiry
                        // flag becomes false.
                        info.totalAmount = response.total_amount == null ? 0L : response.total_amount;
                        info.totalNum = response.total_num == null ? 0 : response.total_num;
                        info.isExpired = response.is_expired != null && response.is_expired;
                        // One Record is made per grab record, in the response's order, each with
                        // its chatter; amount and time default to 0.
                        for (HongbaoGrabRecord pb : response.records) {
                            RedPacketInfo.Record record = new RedPacketInfo.Record();
                            record.chatter = chatter(pb.chatter_id, pb.chatter_name, pb.chatter_avatar_key);
                            record.amount = pb.amount == null ? 0L : pb.amount;
                            record.time = pb.time == null ? 0L : pb.time;
                            info.records.add(record);
                        }
                        return info;
                    }
                });
    }

    /**
     * Builds a Chatter holding only id, name and avatar key; its other fields keep their defaults.
     */
    private static Chatter chatter(String id, String name, String avatarKey) {
        Chatter chatter = new Chatter();
        chatter.setId(id);
        chatter.setName(name);
        chatter.setAvatarKey(avatarKey);
        return chatter;
    }

    /**
     * Maps a history page, giving each null count, amount, flag and cursor a default so that
     * callers see 0, false or "" instead of null.
     */
    private static RedPacketHistoryResponse toHistory(Integer totalNum, Long totalAmount, List<HongbaoHistoryItem> items,
                                                      Boolean hasMore, String nextCursor) {
        RedPacketHistoryResponse history = new RedPacketHistoryResponse();
        history.totalNum = totalNum == null ? 0 : totalNum;
        history.totalAmount = totalAmount == null ? 0L : totalAmount;
        history.hasMore = hasMore != null && hasMore;
        // An absent cursor becomes "", the same value the service takes for a first page.
        history.nextCursor = nextCursor == null ? "" : nextCursor;
        // Items keep the response's order and are appended to the history's list.
        for (HongbaoHistoryItem pb : items) {
            RedPacketHistoryItem item = new RedPacketHistoryItem();
            item.id = pb.id;
            item.time = pb.time == null ? 0L : pb.time;
            item.amount = pb.amount == null ? 0L : pb.amount;
            // A chatter is attached only when chatter_id is present, and a chat only when chat_id
            // is present; otherwise those fields stay unset. A row with chat_id but no chatter_id
            // gets only a chat.
            if (pb.chatter_id != null) {
                Chatter chatter = new Chatter();
                chatter.setId(pb.chatter_id);
                chatter.setName(pb.chatter_name);
                chatter.setAvatarKey(pb.chatter_avatar_key);
                item.chatter = chatter;
            }
            if (pb.chat_id != null) {
                Chat chat = new Chat();
                chat.setId(pb.chat_id);
                chat.setName(pb.chat_name);
                chat.setAvatarKey(pb.chat_avatar_key);
                item.chat = chat;
            }
            // is_p2p and is_expired default to false, and grab_num and total_num default to 0.
            item.isP2P = pb.is_p2p != null && pb.is_p2p;
            item.grabNum = pb.grab_num == null ? 0 : pb.grab_num;
            item.totalNum = pb.total_num == null ? 0 : pb.total_num;
            item.isExpired = pb.is_expired != null && pb.is_expired;
            history.redPacketHistoryItemList.add(item);
        }
        return history;
    }
}
