// Part of the stand-in for the native messaging SDK (see LocalSdkServer): the help desks (on-calls).
// The server keeps the desks by id, in the order they were put (putOncall). PULL_ONCALLS answers a
// page of them (offset and limit), only those whose name or description holds the query when one is
// sent, and says whether more follow; GET_ONCALL_CHAT answers the chat of the asked desk. The desks'
// labels (PULL_ONCALL_TAGS) come from the store's ONCALL_TAGS. GET_MY_CUSTOMER_SERVICE_CHAT answers the
// user's customer service chat (the Me tab's help and feedback), made on first ask and kept with the
// chats. All in memory on this machine.
package com.bytedance.lark.sdk;

import com.bytedance.lark.pb.Chat;
import com.bytedance.lark.pb.GetMyCustomerServiceChatResponse;
import com.bytedance.lark.pb.GetOncallChatRequest;
import com.bytedance.lark.pb.GetOncallChatResponse;
import com.bytedance.lark.pb.Oncall;
import com.bytedance.lark.pb.PullOncallsRequest;
import com.bytedance.lark.pb.PullOncallsResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class OncallSdkHandlers {
    private static final Map<String, Oncall> oncalls = new LinkedHashMap<>();
    private static final String CUSTOMER_SERVICE_CHAT_ID = "6900000000000000001";

    private OncallSdkHandlers() {
    }

    public static void putOncall(Oncall oncall) {
        synchronized (oncalls) {
            oncalls.put(oncall.id, oncall);
        }
    }

    /** Forgets every desk (each test starts from an empty server). */
    public static void clear() {
        synchronized (oncalls) {
            oncalls.clear();
        }
    }

    /** The customer service chat: kept with the server's chats, made on first ask. */
    private static synchronized Chat customerServiceChat() {
        Chat kept = GroupSdkHandlers.keptChat(CUSTOMER_SERVICE_CHAT_ID);
        if (kept != null) {
            return kept;
        }
        Chat chat = GroupSdkHandlers.newChat(CUSTOMER_SERVICE_CHAT_ID, Chat.Type.GROUP, "Customer service", 1)
                .is_customer_service(true).off_edit_group_chat_info(true).build();
        GroupSdkHandlers.keepChat(chat);
        return chat;
    }

    static void registerAll(LocalSdkServer server) {
        server.registerHandler("GET_MY_CUSTOMER_SERVICE_CHAT", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) {
                return LocalSdkServer.Reply.ok(new GetMyCustomerServiceChatResponse.Builder()
                        .chat(customerServiceChat()).build().encode());
            }
        });
        server.registerHandler("PULL_ONCALLS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                PullOncallsRequest req = request.decode(PullOncallsRequest.class);
                String query = req.query == null ? "" : req.query.toLowerCase(Locale.US);
                List<Oncall> found = new ArrayList<>();
                synchronized (oncalls) {
                    for (Oncall oncall : oncalls.values()) {
                        if (query.isEmpty() || contains(oncall.name, query) || contains(oncall.description, query)) {
                            found.add(oncall);
                        }
                    }
                }
                int from = Math.min(req.offset == null ? 0 : req.offset, found.size());
                int to = (int) Math.min((long) from + (req.limit == null ? found.size() : req.limit), found.size());
                return LocalSdkServer.Reply.ok(new PullOncallsResponse.Builder()
                        .oncalls(new ArrayList<>(found.subList(from, to))).has_more(to < found.size()).build().encode());
            }
        });
        server.registerHandler("GET_ONCALL_CHAT", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                GetOncallChatRequest req = request.decode(GetOncallChatRequest.class);
                Oncall oncall;
                synchronized (oncalls) {
                    oncall = oncalls.get(req.oncall_id);
                }
                if (oncall == null) {
                    return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no help desk " + req.oncall_id);
                }
                return LocalSdkServer.Reply.ok(new GetOncallChatResponse.Builder().chat_id(oncall.chat_id).build().encode());
            }
        });
    }

    private static boolean contains(String text, String query) {
        return text != null && text.toLowerCase(Locale.US).contains(query);
    }
}
