// Part of the stand-in for the native messaging SDK (see LocalSdkServer): red packets. SEND_HONGBAO
// keeps the user's red packet unpaid and answers the cashdesk order of the pay service that pays it
// (the pay host is the app's setting); only a paid one can be opened, and no payment reaches this
// stand-in, so the user's own stay unpaid. A red packet someone else sent (paid) is kept with
// keepHongbao. GRAB_HONGBAO opens one for the signed-in user: a fixed packet gives each an equal share,
// a random one a share of what is left that leaves each later opener at least a cent, the last takes
// the rest; one opened again answers the same share. GET_HONGBAO_INFO answers the packet with who
// opened it. All in memory on this machine.
package com.bytedance.lark.sdk;

import android.net.Uri;

import com.bytedance.lark.pb.GetHongbaoInfoRequest;
import com.bytedance.lark.pb.GetHongbaoInfoResponse;
import com.bytedance.lark.pb.GrabHongbaoRequest;
import com.bytedance.lark.pb.GrabHongbaoResponse;
import com.bytedance.lark.pb.HongbaoContent;
import com.bytedance.lark.pb.HongbaoGrabRecord;
import com.bytedance.lark.pb.SendHongbaoRequest;
import com.bytedance.lark.pb.SendHongbaoResponse;
import com.bytedance.lark.pb.Chatter;
import com.ss.android.lark.setting.AppEnv;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class MoneySdkHandlers {

    public static final int ERROR_NOT_PAID = 7101;
    public static final int ERROR_ALL_OPENED = 7102;
    public static final int ERROR_EXPIRED = 7103;

    private static final Map<String, GetHongbaoInfoResponse> HONGBAO = new LinkedHashMap<>();
    private static final Set<String> PAID = new HashSet<>();
    private static final Random RANDOM = new Random();
    private static String signedInUser;
    private static int nextId = 1;

    private MoneySdkHandlers() {
    }

    /** The user this device is signed in as (who sends and opens). */
    public static void signIn(String userId) {
        synchronized (HONGBAO) {
            signedInUser = userId;
        }
    }

    /** Keeps a paid red packet, as one sent by someone else. */
    public static void keepHongbao(GetHongbaoInfoResponse hongbao) {
        synchronized (HONGBAO) {
            HONGBAO.put(hongbao.id, hongbao);
            PAID.add(hongbao.id);
        }
    }

    /** The red packet as kept, or null. */
    public static GetHongbaoInfoResponse keptHongbao(String id) {
        synchronized (HONGBAO) {
            return HONGBAO.get(id);
        }
    }

    public static boolean isPaid(String id) {
        synchronized (HONGBAO) {
            return PAID.contains(id);
        }
    }

    /** Forgets every red packet. */
    public static void clear() {
        synchronized (HONGBAO) {
            HONGBAO.clear();
            PAID.clear();
            nextId = 1;
        }
    }

    static void registerAll(LocalSdkServer server) {
        server.registerHandler("SEND_HONGBAO", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                SendHongbaoRequest req = request.decode(SendHongbaoRequest.class);
                if (req.chat_id == null || req.total_amount == null || req.total_amount <= 0
                        || req.total_num == null || req.total_num < 1 || req.total_amount < req.total_num) {
                    return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_BAD_REQUEST, "bad red packet");
                }
                String id;
                synchronized (HONGBAO) {
                    id = "hb_" + nextId++;
                    Chatter me = signedInUser == null ? null : ChatSdkHandlers.keptChatter(signedInUser);
                    HONGBAO.put(id, new GetHongbaoInfoResponse.Builder().id(id).subject(req.subject).type(req.type)
                            .sender_id(signedInUser).sender_name(me == null ? null : me.name)
                            .total_amount(req.total_amount).total_num(req.total_num).is_expired(false).build());
                }
                String payingUrl = Uri.parse(AppEnv.getInstance().getPayHost() + "/cashdesk").buildUpon()
                        .appendQueryParameter("app_id", "hongbao")
                        .appendQueryParameter("merchant_id", "hongbao")
                        .appendQueryParameter("uid", signedInUser)
                        .appendQueryParameter("timestamp", String.valueOf(System.currentTimeMillis() / 1000L))
                        .appendQueryParameter("total_amount", String.valueOf(req.total_amount))
                        .appendQueryParameter("trade_type", "balance")
                        .appendQueryParameter("trade_no", id)
                        .build().toString();
                return LocalSdkServer.Reply.ok(new SendHongbaoResponse.Builder().id(id).paying_url(payingUrl).build().encode());
            }
        });
        server.registerHandler("GRAB_HONGBAO", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                String id = request.decode(GrabHongbaoRequest.class).id;
                synchronized (HONGBAO) {
                    GetHongbaoInfoResponse hongbao = HONGBAO.get(id);
                    if (hongbao == null) {
                        return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no red packet " + id);
                    }
                    if (!PAID.contains(id)) {
                        return LocalSdkServer.Reply.error(ERROR_NOT_PAID, "red packet " + id + " is not paid");
                    }
                    long left = hongbao.total_amount;
                    for (HongbaoGrabRecord record : hongbao.records) {
                        if (record.chatter_id != null && record.chatter_id.equals(signedInUser)) {
                            return LocalSdkServer.Reply.ok(new GrabHongbaoResponse.Builder().amount(record.amount).build().encode());
                        }
                        left -= record.amount;
                    }
                    if (Boolean.TRUE.equals(hongbao.is_expired)) {
                        return LocalSdkServer.Reply.error(ERROR_EXPIRED, "red packet " + id + " has expired");
                    }
                    int openersLeft = hongbao.total_num - hongbao.records.size();
                    if (openersLeft <= 0) {
                        return LocalSdkServer.Reply.error(ERROR_ALL_OPENED, "red packet " + id + " is all opened");
                    }
                    long share;
                    if (openersLeft == 1) {
                        share = left;
                    } else if (hongbao.type == HongbaoContent.Type.GROUP_RANDOM) {
                        long most = Math.min(left - (openersLeft - 1), 2 * left / openersLeft);
                        share = 1 + (most > 1 ? (long) (RANDOM.nextDouble() * (most - 1)) : 0);
                    } else {
                        share = hongbao.total_amount / hongbao.total_num;
                    }
                    Chatter me = signedInUser == null ? null : ChatSdkHandlers.keptChatter(signedInUser);
                    List<HongbaoGrabRecord> records = new ArrayList<>(hongbao.records);
                    records.add(new HongbaoGrabRecord.Builder().chatter_id(signedInUser)
                            .chatter_name(me == null ? null : me.name).chatter_avatar_key(me == null ? null : me.avatar_key)
                            .amount(share).time(System.currentTimeMillis() / 1000L).build());
                    HONGBAO.put(id, hongbao.newBuilder().records(records).build());
                    return LocalSdkServer.Reply.ok(new GrabHongbaoResponse.Builder().amount(share).build().encode());
                }
            }
        });
        server.registerHandler("GET_HONGBAO_INFO", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                String id = request.decode(GetHongbaoInfoRequest.class).id;
                GetHongbaoInfoResponse hongbao = keptHongbao(id);
                if (hongbao == null) {
                    return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no red packet " + id);
                }
                return LocalSdkServer.Reply.ok(hongbao.encode());
            }
        });
    }
}
