// Part of the stand-in for the native messaging SDK (see LocalSdkServer): urgent ("ding") messages.
// CREATE_URGENT keeps an urgent of a message for the chosen chatters (each reached, so all come back
// as notified); ACK_URGENT marks it acknowledged by the user this device is signed in as (the real
// server knows that user from the session; here it is set with signIn); GET_URGENTS_ACK_STATUS
// answers, for each asked id (an urgent's id or its message's id), who was dinged and who has
// acknowledged; GET_UNACK_URGENTS lists the urgents the signed-in user has not acknowledged yet, with
// their messages, chats and senders as the server keeps them (keepMessage). All in memory on this
// machine.
package com.bytedance.lark.sdk;

import com.bytedance.lark.pb.AckUrgentRequest;
import com.bytedance.lark.pb.Chat;
import com.bytedance.lark.pb.Chatter;
import com.bytedance.lark.pb.CreateUrgentRequest;
import com.bytedance.lark.pb.CreateUrgentResponse;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.GetUnackUrgentsResponse;
import com.bytedance.lark.pb.GetUrgentsAckStatusRequest;
import com.bytedance.lark.pb.GetUrgentsAckStatusResponse;
import com.bytedance.lark.pb.Message;
import com.bytedance.lark.pb.Urgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UrgentSdkHandlers {

    private static final class Record {
        final String id;
        final String messageId;
        final Urgent.Type type;
        final long sendTime;
        final List<String> chatterIds;
        final Set<String> ackedIds = new LinkedHashSet<>();

        Record(String id, String messageId, Urgent.Type type, long sendTime, List<String> chatterIds) {
            this.id = id;
            this.messageId = messageId;
            this.type = type;
            this.sendTime = sendTime;
            this.chatterIds = chatterIds;
        }
    }

    private static final Map<String, Record> URGENTS = new LinkedHashMap<>();
    private static final Map<String, Message> MESSAGES = new LinkedHashMap<>();
    private static final Map<String, Chat> CHATS = new LinkedHashMap<>();
    private static final Map<String, Chatter> CHATTERS = new LinkedHashMap<>();
    private static int nextId = 1;
    private static String signedInUser;

    private UrgentSdkHandlers() {
    }

    /**
     * The user this device is signed in as (who acknowledges, whose unacknowledged urgents are
     * listed).
     */
    public static void signIn(String userId) {
        synchronized (URGENTS) {
            signedInUser = userId;
        }
    }

    /**
     * Keeps a message on the server, with its chat and its sender.
     */
    public static void keepMessage(Message message, Chat chat, Chatter sender) {
        synchronized (URGENTS) {
            MESSAGES.put(message.id, ChatSdkHandlers.complete(message));
            if (chat != null) {
                CHATS.put(chat.id, chat);
            }
            if (sender != null) {
                CHATTERS.put(sender.id, ChatSdkHandlers.complete(sender));
            }
        }
    }

    /**
     * Keeps an urgent of a kept message for the chatters given, as another user's Buzz leaves it on the
     * server; answers its id.
     */
    public static String keepUrgent(String messageId, List<String> chatterIds) {
        synchronized (URGENTS) {
            String id = "urgent_" + nextId++;
            URGENTS.put(id, new Record(id, messageId, Urgent.Type.APP, System.currentTimeMillis() / 1000L,
                    new ArrayList<>(chatterIds)));
            return id;
        }
    }

    /** Whether the user has acknowledged the urgent. */
    public static boolean acknowledged(String urgentId, String userId) {
        synchronized (URGENTS) {
            Record record = URGENTS.get(urgentId);
            return record != null && record.ackedIds.contains(userId);
        }
    }

    static void registerAll(LocalSdkServer server) {
        server.registerHandler("CREATE_URGENT", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                CreateUrgentRequest req = request.decode(CreateUrgentRequest.class);
                if (req.message_id == null || req.chatter_ids.isEmpty()) {
                    return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_BAD_REQUEST, "no message or no chatters");
                }
                List<String> chatterIds = new ArrayList<>(new LinkedHashSet<>(req.chatter_ids));
                synchronized (URGENTS) {
                    String id = "urgent_" + nextId++;
                    URGENTS.put(id, new Record(id, req.message_id, req.type == null ? Urgent.Type.APP : req.type,
                            System.currentTimeMillis() / 1000L, chatterIds));
                }
                return LocalSdkServer.Reply.ok(new CreateUrgentResponse.Builder()
                        .success_chatter_ids(chatterIds).build().encode());
            }
        });
        server.registerHandler("ACK_URGENT", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                AckUrgentRequest req = request.decode(AckUrgentRequest.class);
                synchronized (URGENTS) {
                    Record record = req.urgent_id == null ? null : URGENTS.get(req.urgent_id);
                    if (record == null) {
                        return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no urgent " + req.urgent_id);
                    }
                    if (signedInUser == null || !record.chatterIds.contains(signedInUser)) {
                        return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_BAD_REQUEST, "the urgent is not to this user");
                    }
                    record.ackedIds.add(signedInUser);
                }
                return LocalSdkServer.Reply.ok(new byte[0]);
            }
        });
        server.registerHandler("GET_URGENTS_ACK_STATUS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                GetUrgentsAckStatusRequest req = request.decode(GetUrgentsAckStatusRequest.class);
                Map<String, GetUrgentsAckStatusResponse.UrgentStatus> statuses = new LinkedHashMap<>();
                synchronized (URGENTS) {
                    for (String asked : req.urgent_ids) {
                        Set<String> dinged = new LinkedHashSet<>();
                        Set<String> acked = new LinkedHashSet<>();
                        boolean found = false;
                        for (Record record : URGENTS.values()) {
                            if (asked.equals(record.id) || asked.equals(record.messageId)) {
                                found = true;
                                dinged.addAll(record.chatterIds);
                                acked.addAll(record.ackedIds);
                            }
                        }
                        if (found) {
                            statuses.put(asked, new GetUrgentsAckStatusResponse.UrgentStatus.Builder()
                                    .init_chatter_ids(new ArrayList<>(dinged))
                                    .ack_chatter_ids(new ArrayList<>(acked))
                                    .build());
                        }
                    }
                }
                return LocalSdkServer.Reply.ok(new GetUrgentsAckStatusResponse.Builder()
                        .urgent_status(statuses).build().encode());
            }
        });
        server.registerHandler("GET_UNACK_URGENTS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                List<Urgent> urgents = new ArrayList<>();
                Entity.Builder entity = new Entity.Builder();
                Map<String, Message> messages = new LinkedHashMap<>();
                Map<String, Chat> chats = new LinkedHashMap<>();
                Map<String, Chatter> chatters = new LinkedHashMap<>();
                synchronized (URGENTS) {
                    for (Record record : URGENTS.values()) {
                        if (signedInUser != null && record.chatterIds.contains(signedInUser)
                                && !record.ackedIds.contains(signedInUser)) {
                            urgents.add(new Urgent.Builder().id(record.id).message_id(record.messageId)
                                    .type(record.type).send_time(record.sendTime)
                                    .status(Urgent.Status.URGENT_ME).build());
                            Message message = MESSAGES.get(record.messageId);
                            if (message != null) {
                                messages.put(message.id, message);
                                if (message.chat_id != null && CHATS.containsKey(message.chat_id)) {
                                    chats.put(message.chat_id, CHATS.get(message.chat_id));
                                }
                                if (message.from_id != null && CHATTERS.containsKey(message.from_id)) {
                                    chatters.put(message.from_id, CHATTERS.get(message.from_id));
                                }
                            }
                        }
                    }
                }
                return LocalSdkServer.Reply.ok(new GetUnackUrgentsResponse.Builder()
                        .urgents(urgents)
                        .entity(entity.messages(messages).chats(chats).chatters(chatters).build()).build().encode());
            }
        });
    }
}
