// Part of the stand-in for the native messaging SDK (see LocalSdkServer): a chat's messages as the chat
// window pages them, and what users do to a message. GET_CHAT_MESSAGES answers a page of a chat's kept
// messages (ChatSdkHandlers.keepMessage, PUT_MESSAGE) by position: the newest count (first screen),
// count before a position (previous page), count after one (next page), or previous_count before and
// count from one (a given position); the messages the signed-in user deleted are left out and their
// positions answered as invisible. RECALL_MESSAGE marks a kept message recalled by the signed-in user (named as its recaller when not its sender),
// DELETE_MESSAGES deletes messages for that user only, CREATE_REACTION/DELETE_REACTION add and take
// back that user's reaction of a kind on a message. Each change (and each message sent with
// PUT_MESSAGE) goes out to the app as PUSH_MESSAGES with the message and its sender. The signed-in
// user is set with signIn (the real server knows it from the session). GET_MESSAGES_READ_STATE answers
// the read states kept under MESSAGES_READ_STATE, else for a kept message that none of its chat's
// other members has read it yet. PUT_READ_MESSAGES marks the kept messages read by the user (me_read) and
// moves their chat's read position up to the newest of them. All in memory on this machine.
package com.bytedance.lark.sdk;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.CreateReactionRequest;
import com.bytedance.lark.pb.DeleteMessagesRequest;
import com.bytedance.lark.pb.DeleteMessagesResponse;
import com.bytedance.lark.pb.DeleteReactionRequest;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.GetChatMessagesRequest;
import com.bytedance.lark.pb.GetChatMessagesResponse;
import com.bytedance.lark.pb.GetMessagesReadStateRequest;
import com.bytedance.lark.pb.GetMessagesReadStateResponse;
import com.bytedance.lark.pb.Message;
import com.bytedance.lark.pb.PushMessages;
import com.bytedance.lark.pb.RecallMessageRequest;
import com.bytedance.lark.pb.RecallMessageResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MessageSdkHandlers {

    /** Per user, the ids of the messages that user deleted for themselves. */
    private static final Map<String, Set<String>> DELETED = new HashMap<>();
    private static String signedInUser;

    private MessageSdkHandlers() {
    }

    /** The user this device is signed in as (who recalls, deletes, reacts). */
    public static synchronized void signIn(String userId) {
        signedInUser = userId;
    }

    /** Forgets every user's deletions. */
    public static synchronized void clear() {
        DELETED.clear();
    }

    private static synchronized boolean isDeletedForMe(String messageId) {
        Set<String> mine = DELETED.get(signedInUser);
        return mine != null && mine.contains(messageId);
    }

    private static synchronized String me() {
        return signedInUser;
    }

    /** Sends the messages (with their senders) to the app as the server's PUSH_MESSAGES. */
    static void pushMessages(LocalSdkServer server, List<Message> messages) {
        List<String> ids = new ArrayList<>();
        Map<String, Message> byId = new LinkedHashMap<>();
        for (Message message : messages) {
            ids.add(message.id);
            byId.put(message.id, message);
        }
        Entity entity = new Entity.Builder().messages(byId).chatters(ChatSdkHandlers.sendersOf(messages)).build();
        server.push(Command.PUSH_MESSAGES, new PushMessages.Builder().message_ids(ids).entity(entity).build());
    }

    /** The positions of a page of the chat's messages, as the scene asks. */
    static List<Message> page(List<Message> all, GetChatMessagesRequest asked) {
        int count = asked.count == null ? 15 : asked.count;
        int position = asked.position == null ? 0 : asked.position;
        GetChatMessagesRequest.Scene scene = asked.scene == null ? GetChatMessagesRequest.Scene.FIRST_SCREEN : asked.scene;
        List<Message> before = new ArrayList<>();
        List<Message> from = new ArrayList<>();
        for (Message message : all) {
            int p = message.position == null ? 0 : message.position;
            if (p < position) {
                before.add(message);
            } else if (scene != GetChatMessagesRequest.Scene.NEXT_PAGE || p > position) {
                from.add(message);
            }
        }
        switch (scene) {
            case PREVIOUS_PAGE:
                return last(before, count);
            case NEXT_PAGE:
                return new ArrayList<>(from.subList(0, Math.min(count, from.size())));
            case SPECIFIED_POSITION: {
                int previous = asked.previous_count == null ? 0 : asked.previous_count;
                List<Message> page = last(before, previous);
                page.addAll(from.subList(0, Math.min(count, from.size())));
                return page;
            }
            default:
                return last(all, count);
        }
    }

    private static List<Message> last(List<Message> messages, int count) {
        return new ArrayList<>(messages.subList(Math.max(0, messages.size() - count), messages.size()));
    }

    /**
     * Replaces the kept message with the change made to it, pushes it and answers it; an error when
     * no such message is kept.
     */
    private interface Change {
        Message apply(Message kept);
    }

    private static LocalSdkServer.Reply change(LocalSdkServer server, String messageId, Change change, byte[] answer) {
        Message kept = messageId == null ? null : ChatSdkHandlers.keptMessage(messageId);
        if (kept == null) {
            return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no message " + messageId);
        }
        Message changed = change.apply(kept).newBuilder().update_time(System.currentTimeMillis() / 1000).build();
        ChatSdkHandlers.keepMessage(changed);
        pushMessages(server, Collections.singletonList(changed));
        return LocalSdkServer.Reply.ok(answer == null ? entityOf(changed).encode() : answer);
    }

    private static RecallMessageResponse entityOf(Message message) {
        Entity entity = new Entity.Builder().messages(Collections.singletonMap(message.id, message))
                .chatters(ChatSdkHandlers.sendersOf(Collections.singletonList(message))).build();
        return new RecallMessageResponse.Builder().entity(entity).build();
    }

    /** The message's reactions with the user's reaction of the kind added (or taken back). */
    private static Message react(Message kept, String kind, String userId, boolean add) {
        List<Message.Reaction> reactions = new ArrayList<>();
        boolean found = false;
        for (Message.Reaction reaction : kept.reactions) {
            if (kind.equals(reaction.type)) {
                found = true;
                List<String> chatters = new ArrayList<>(reaction.chatter_ids);
                chatters.remove(userId);
                if (add) {
                    chatters.add(userId);
                }
                if (!chatters.isEmpty()) {
                    reactions.add(reaction.newBuilder().chatter_ids(chatters).build());
                }
            } else {
                reactions.add(reaction);
            }
        }
        if (!found && add) {
            reactions.add(new Message.Reaction.Builder().type(kind).chatter_ids(Collections.singletonList(userId)).build());
        }
        return kept.newBuilder().reactions(reactions).build();
    }

    static void registerAll(LocalSdkServer server) {
        server.registerHandler("PUT_READ_MESSAGES", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                com.bytedance.lark.pb.PutReadMessagesRequest read = request.decode(com.bytedance.lark.pb.PutReadMessagesRequest.class);
                int newest = -1;
                for (String id : read.message_ids) {
                    Message kept = ChatSdkHandlers.keptMessage(id);
                    if (kept != null) {
                        ChatSdkHandlers.keepMessage(kept.newBuilder().me_read(true).build());
                        newest = Math.max(newest, kept.position == null ? -1 : kept.position);
                    }
                }
                com.bytedance.lark.pb.Chat chat = GroupSdkHandlers.keptChat(read.chat_id);
                if (chat != null && (chat.read_position == null || chat.read_position < newest)) {
                    GroupSdkHandlers.keepChat(chat.newBuilder().read_position(newest).build());
                }
                return LocalSdkServer.Reply.ok(new com.bytedance.lark.pb.PutReadMessagesResponse().encode());
            }
        });
        // Who has read the asked messages: the read states kept for them (under MESSAGES_READ_STATE),
        // else none of the chat's other members yet.
        server.registerHandler("GET_MESSAGES_READ_STATE", new LocalSdkServer.Handler() {
            @Override
            @SuppressWarnings("unchecked")
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                Object kept = s.get("MESSAGES_READ_STATE").get("read_states");
                Map<String, GetMessagesReadStateResponse.ReadState> keptStates = kept instanceof Map
                        ? (Map<String, GetMessagesReadStateResponse.ReadState>) kept
                        : Collections.<String, GetMessagesReadStateResponse.ReadState>emptyMap();
                Map<String, GetMessagesReadStateResponse.ReadState> states = new LinkedHashMap<>();
                for (String id : request.decode(GetMessagesReadStateRequest.class).message_ids) {
                    if (keptStates.containsKey(id)) {
                        states.put(id, keptStates.get(id));
                        continue;
                    }
                    Message message = ChatSdkHandlers.keptMessage(id);
                    if (message == null) {
                        continue;
                    }
                    List<String> unread = ChatSdkHandlers.memberIdsOf(message.chat_id);
                    unread.remove(message.from_id);
                    states.put(id, new GetMessagesReadStateResponse.ReadState(new ArrayList<String>(), unread, unread.size()));
                }
                return LocalSdkServer.Reply.ok(new GetMessagesReadStateResponse(states).encode());
            }
        });
        server.registerHandler("GET_CHAT_MESSAGES", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                GetChatMessagesRequest asked = request.decode(GetChatMessagesRequest.class);
                List<String> ids = new ArrayList<>();
                List<Integer> invisible = new ArrayList<>();
                Map<String, Message> messages = new LinkedHashMap<>();
                for (Message message : page(ChatSdkHandlers.keptMessagesOfChat(asked.chat_id), asked)) {
                    if (isDeletedForMe(message.id)) {
                        invisible.add(message.position == null ? 0 : message.position);
                    } else {
                        ids.add(message.id);
                        messages.put(message.id, message);
                    }
                }
                Entity entity = new Entity.Builder().messages(messages)
                        .chatters(ChatSdkHandlers.sendersOf(messages.values())).build();
                return LocalSdkServer.Reply.ok(new GetChatMessagesResponse.Builder().message_ids(ids)
                        .invisible_positions(invisible).entity(entity).build().encode());
            }
        });
        server.registerHandler("RECALL_MESSAGE", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                final String recaller = me();
                return change(s, request.decode(RecallMessageRequest.class).message_id, new Change() {
                    @Override
                    public Message apply(Message kept) {
                        // the recaller is named only when it is not the sender (a sender's own recall names no one)
                        return kept.newBuilder().is_recalled(true)
                                .recaller_id(recaller != null && recaller.equals(kept.from_id) ? null : recaller).build();
                    }
                }, null);
            }
        });
        server.registerHandler("DELETE_MESSAGES", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                List<String> ids = request.decode(DeleteMessagesRequest.class).message_ids;
                synchronized (MessageSdkHandlers.class) {
                    Set<String> mine = DELETED.get(signedInUser);
                    if (mine == null) {
                        mine = new HashSet<>();
                        DELETED.put(signedInUser, mine);
                    }
                    mine.addAll(ids);
                }
                return LocalSdkServer.Reply.ok(new DeleteMessagesResponse.Builder().build().encode());
            }
        });
        server.registerHandler("CREATE_REACTION", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                final CreateReactionRequest asked = request.decode(CreateReactionRequest.class);
                final String user = me();
                if (asked.reaction_key == null || user == null) {
                    return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_BAD_REQUEST, "a reaction needs its kind and a user");
                }
                return change(s, asked.message_id, new Change() {
                    @Override
                    public Message apply(Message kept) {
                        return react(kept, asked.reaction_key, user, true);
                    }
                }, new byte[0]);
            }
        });
        server.registerHandler("DELETE_REACTION", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                final DeleteReactionRequest asked = request.decode(DeleteReactionRequest.class);
                final String user = me();
                if (asked.reaction_key == null || user == null) {
                    return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_BAD_REQUEST, "a reaction needs its kind and a user");
                }
                return change(s, asked.message_id, new Change() {
                    @Override
                    public Message apply(Message kept) {
                        return react(kept, asked.reaction_key, user, false);
                    }
                }, new byte[0]);
            }
        });
    }
}
