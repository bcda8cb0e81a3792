// Part of the stand-in for the native messaging SDK (see LocalSdkServer): creating chats. CREATE_CHAT makes
// a chat of the asked type with the asked users (kept as its members, as far as the server knows them; a
// group also with its creator, the signed-in user, as a member and its owner),
// named as asked or, with no name, after its members (a one-to-one chat is the other user's); the chats made are kept (created()) and answered
// in the entity. The server's chats are kept by id (keepChat, and every chat made): UPDATE_CHAT changes the
// kept chat by the request's set fields (name, description, reminding, owner, icon, the owner-only
// permissions, the new-message position, the announcement, stamped with the time; a status of 1 archives it, 2 deletes it)
// and answers it in the entity; a chat it does not keep is an error.
// GET_P2P_CHATS_BY_CHATTER_IDS answers the kept one-to-one chats with the asked users (by their chatter_id).
// GET_MY_GROUP_CHATS answers the signed-in user's (setSelfUserId) kept groups: those they own (MANAGE) or
// those they are a kept member of and do not own (JOIN), from the asked offset, at most the asked count.
// GET_CHAT_QRCODE_TOKEN gives a kept chat a join token valid for seven days (share type 0 keeps the current
// one while valid, any other makes a new one) and its join link on this machine. ADD_CHAT_CHATTERS makes the
// asked users (those the server knows) members of a kept chat and counts them in; it answers the chat. Its
// SHARE form (a shared group card's join: share_title carries the card's join token) makes the signed-in
// user a member of the token's chat: an unknown or expired token is error 4011, a member's second join 4012.
// Its QRCODE form (a group card's join: tag carries who shared it) also makes the signed-in user a member.
// GET_CHAT_QRCODE_INFO answers the chat of a valid join token (a scanned group code), and whether the signed-in user is in it.
// DELETE_CHAT_CHATTERS drops the asked members from a kept chat, counts them out, pushes who left
// (PUSH_REMOVE_CHAT_CHATTERS) and answers nothing. UPDATE_CHAT's reminding also mutes or unmutes the chat's feed card; its pinning puts the chat on top
// of the feed (its shortcut) or takes it off.
// CREATE_DEPARTMENT_CHAT answers a department's group (its department id, or the name when none is given, as the
// app sends it): the one it has, else a new group named after it with its members and its creator (the signed-in
// user, its owner), kept as the department's chat.
// A message put at a kept chat's end (addedAtEnd) is the chat's last message.
// MGET_CHATS answers the asked chats among those the store keeps for it (every kept chat, and any put under CHATS).
package com.bytedance.lark.sdk;

import com.bytedance.lark.pb.AddChatChattersRequest;
import com.bytedance.lark.pb.AddChatChattersResponse;
import com.bytedance.lark.pb.Chat;
import com.bytedance.lark.pb.Chatter;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.CreateChatRequest;
import com.bytedance.lark.pb.CreateChatResponse;
import com.bytedance.lark.pb.CreateDepartmentChatRequest;
import com.bytedance.lark.pb.CreateDepartmentChatResponse;
import com.bytedance.lark.pb.Department;
import com.bytedance.lark.pb.DeleteChatChattersRequest;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.GetChatQRCodeInfoRequest;
import com.bytedance.lark.pb.GetChatQRCodeInfoResponse;
import com.bytedance.lark.pb.GetChatQRCodeTokenRequest;
import com.bytedance.lark.pb.GetChatQRCodeTokenResponse;
import com.bytedance.lark.pb.GetMyGroupChatsRequest;
import com.bytedance.lark.pb.GetP2PChatsByChatterIdsRequest;
import com.bytedance.lark.pb.GetP2PChatsByChatterIdsResponse;
import com.bytedance.lark.pb.GetMyGroupChatsResponse;
import com.bytedance.lark.pb.MGetChatsRequest;
import com.bytedance.lark.pb.MGetChatsResponse;
import com.bytedance.lark.pb.PushRemoveChatChatters;
import com.bytedance.lark.pb.UpdateChatRequest;
import com.bytedance.lark.pb.UpdateChatResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class GroupSdkHandlers {
    private static final List<Chat> CREATED = new ArrayList<>();
    private static final Map<String, Chat> CHATS = new LinkedHashMap<>();
    /** Chat ids are numbers, as the server's are. */
    private static final AtomicLong NEXT_CHAT_ID = new AtomicLong(6_000_000_000_000_000_000L);

    private GroupSdkHandlers() {
    }

    /** The chats made on this server, oldest first. */
    public static List<Chat> created() {
        synchronized (CREATED) {
            return new ArrayList<>(CREATED);
        }
    }

    private static volatile String selfUserId;
    private static final long TOKEN_LIFE_SECONDS = 7 * 24 * 3600;
    private static final Map<String, GetChatQRCodeTokenResponse> TOKENS = new LinkedHashMap<>();
    private static final int ERROR_SHARE_EXPIRED = 4011;
    private static final int ERROR_ALREADY_MEMBER = 4012;

    /** The user signed in on this device, whose groups GET_MY_GROUP_CHATS answers. */
    public static void setSelfUserId(String userId) {
        selfUserId = userId;
    }

    /** A new chat of the server's as it makes one: named, with its count of members, none of its flags set. */
    static Chat.Builder newChat(String id, Chat.Type type, String name, int count) {
        return new Chat.Builder().id(id).type(type).name(name).name_pinyin(name.toLowerCase()).description("")
                .chatter_id("").owner_id("").avatar_key("").last_message_id("").oncall_id("")
                .chatter_count(count).user_count(count).update_time(System.currentTimeMillis())
                .is_crypto(false).is_remind(true).is_in_box(true)
                .is_auto_translate(false).is_department(false).is_public(false).is_meeting(false)
                .is_cross_tenant(false).is_archived(false).is_deleted(false).is_custom_icon(false)
                .is_tenant(false).is_customer_service(false).off_edit_group_chat_info(false)
                .is_dissolved(false).chatable(true).muteable(true).burn_life(0)
                .last_message_position(0).first_message_position(0).last_visible_message_position(0)
                .read_position(0).read_position_badge_count(0).last_message_position_badge_count(0)
                .role(Chat.Role.MEMBER).message_position(Chat.MessagePosition.Enum.NEWEST_UNREAD)
                .add_member_permission(Chat.AddMemberPermission.Enum.ALL_MEMBERS)
                .at_all_permission(Chat.AtAllPermission.Enum.ALL_MEMBERS)
                .join_message_visible(Chat.JoinMessageVisible.ALL_VISIBLE)
                .quit_message_visible(Chat.QuitMessageVisible.ALL_VISIBLE)
                .share_card_permission(Chat.ShareCardPermission.Enum.ALLOWED);
    }

    /** Keeps a chat of the server's (replacing the one of the same id). */
    public static void keepChat(Chat chat) {
        synchronized (CHATS) {
            CHATS.put(chat.id, chat);
        }
        publish(chat);
    }

    /** Puts the chat among the chats the store answers MGET_CHATS with, beside those already there. */
    private static void publish(Chat chat) {
        LocalSdkServer server = LocalSdkServer.getInstance();
        Entity entity = (Entity) server.get("CHATS").get("entity");
        Map<String, Chat> chats = new LinkedHashMap<>();
        if (entity != null) {
            chats.putAll(entity.chats);
        }
        chats.put(chat.id, chat);
        Entity.Builder builder = entity == null ? new Entity.Builder() : entity.newBuilder();
        server.put("CHATS", new MGetChatsResponse.Builder().entity(builder.chats(chats).build()).build());
    }

    /** A message the server put at a kept chat's end: the chat's last (and last visible) message is that one. */
    static void addedAtEnd(com.bytedance.lark.pb.Message message) {
        Chat chat;
        synchronized (CHATS) {
            Chat kept = CHATS.get(message.chat_id);
            if (kept == null || (kept.last_message_position != null && kept.last_message_position >= message.position)) {
                return;
            }
            chat = kept.newBuilder().last_message_position(message.position).last_visible_message_position(message.position)
                    .last_message_id(message.id).build();
            CHATS.put(chat.id, chat);
        }
        publish(chat);
    }

    /** The kept chat of the id, as last changed, or null. */
    public static Chat keptChat(String id) {
        synchronized (CHATS) {
            return CHATS.get(id);
        }
    }

    /** The chat's join token, kept while valid or made anew (as a group card shared from the chat carries it). */
    public static GetChatQRCodeTokenResponse joinToken(String chatId, boolean renew) {
        long now = System.currentTimeMillis() / 1000;
        synchronized (TOKENS) {
            GetChatQRCodeTokenResponse token = TOKENS.get(chatId);
            if (token == null || renew || token.expire_time <= now) {
                String value = UUID.randomUUID().toString().replace("-", "");
                token = new GetChatQRCodeTokenResponse.Builder().token(value)
                        .url("https://localhost/group/join?token=" + value)
                        .expire_time(now + TOKEN_LIFE_SECONDS).build();
                TOKENS.put(chatId, token);
            }
            return token;
        }
    }

    /** Makes the signed-in user a member of the chat whose valid join token is given. */
    private static LocalSdkServer.Reply joinByToken(String token) {
        String chatId = null;
        long now = System.currentTimeMillis() / 1000;
        synchronized (TOKENS) {
            for (Map.Entry<String, GetChatQRCodeTokenResponse> entry : TOKENS.entrySet()) {
                if (entry.getValue().token.equals(token) && entry.getValue().expire_time > now) {
                    chatId = entry.getKey();
                }
            }
        }
        Chat chat;
        synchronized (CHATS) {
            Chat kept = chatId == null ? null : CHATS.get(chatId);
            if (kept == null || selfUserId == null) {
                return LocalSdkServer.Reply.error(ERROR_SHARE_EXPIRED, "the share has expired");
            }
            if (ChatSdkHandlers.isChatMember(chatId, selfUserId)) {
                return LocalSdkServer.Reply.error(ERROR_ALREADY_MEMBER, "already a member");
            }
            Chatter self = ChatSdkHandlers.keptChatter(selfUserId);
            if (self != null) {
                ChatSdkHandlers.keepChatMember(chatId, self);
            }
            int count = (kept.chatter_count == null ? 0 : kept.chatter_count) + 1;
            chat = kept.newBuilder().role(Chat.Role.MEMBER).chatter_count(count).user_count(count)
                    .update_time(System.currentTimeMillis()).build();
            CHATS.put(chatId, chat);
        }
        publish(chat);
        return LocalSdkServer.Reply.ok(new AddChatChattersResponse.Builder().chat_id(chat.id)
                .entity(new Entity.Builder().chats(Collections.singletonMap(chat.id, chat)).build()).build().encode());
    }

    static void registerAll(LocalSdkServer server) {
        server.registerHandler("MGET_CHATS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                Entity entity = (Entity) s.get("CHATS").get("entity");
                Map<String, Chat> found = new LinkedHashMap<>();
                for (String id : request.decode(MGetChatsRequest.class).chat_ids) {
                    if (entity != null && entity.chats.containsKey(id)) {
                        found.put(id, entity.chats.get(id));
                    }
                }
                Entity.Builder answer = entity == null ? new Entity.Builder() : entity.newBuilder();
                return LocalSdkServer.Reply.ok(new MGetChatsResponse.Builder().entity(answer.chats(found).build()).build().encode());
            }
        });
        server.registerHandler("ADD_CHAT_CHATTERS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                AddChatChattersRequest req = request.decode(AddChatChattersRequest.class);
                if (req.type == AddChatChattersRequest.Type.SHARE) {
                    return joinByToken(req.share_title);
                }
                Chat chat;
                synchronized (CHATS) {
                    Chat kept = CHATS.get(req.chat_id);
                    if (kept == null) {
                        return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no chat " + req.chat_id);
                    }
                    int added = 0;
                    List<String> joining = new ArrayList<>(req.chatter_ids);
                    if (req.type == AddChatChattersRequest.Type.QRCODE && selfUserId != null
                            && !ChatSdkHandlers.isChatMember(req.chat_id, selfUserId)) {
                        joining.add(selfUserId);
                    }
                    for (String chatterId : joining) {
                        Chatter chatter = ChatSdkHandlers.keptChatter(chatterId);
                        if (chatter != null) {
                            ChatSdkHandlers.keepChatMember(req.chat_id, chatter);
                            added++;
                        }
                    }
                    int count = kept.chatter_count == null ? added : kept.chatter_count + added;
                    chat = kept.newBuilder().chatter_count(count).user_count(count)
                            .update_time(System.currentTimeMillis()).build();
                    CHATS.put(chat.id, chat);
                }
                publish(chat);
                return LocalSdkServer.Reply.ok(new AddChatChattersResponse.Builder().chat_id(chat.id)
                        .entity(new Entity.Builder().chats(Collections.singletonMap(chat.id, chat)).build()).build().encode());
            }
        });
        server.registerHandler("DELETE_CHAT_CHATTERS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                DeleteChatChattersRequest req = request.decode(DeleteChatChattersRequest.class);
                Chat chat;
                synchronized (CHATS) {
                    Chat kept = CHATS.get(req.chat_id);
                    if (kept == null) {
                        return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no chat " + req.chat_id);
                    }
                    int removed = 0;
                    Map<String, Chatter> gone = new LinkedHashMap<>();
                    for (String chatterId : req.chatter_ids) {
                        if (ChatSdkHandlers.removeChatMember(req.chat_id, chatterId)) {
                            removed++;
                            Chatter chatter = ChatSdkHandlers.keptChatter(chatterId);
                            gone.put(chatterId, chatter != null ? chatter : ChatSdkHandlers.complete(new Chatter.Builder().id(chatterId).build()));
                        }
                    }
                    int count = Math.max(0, (kept.chatter_count == null ? 0 : kept.chatter_count) - removed);
                    chat = kept.newBuilder().chatter_count(count).user_count(count)
                            .update_time(System.currentTimeMillis()).build();
                    CHATS.put(chat.id, chat);
                    if (!gone.isEmpty()) {
                        s.push(Command.PUSH_REMOVE_CHAT_CHATTERS, new PushRemoveChatChatters.Builder().chat_id(chat.id)
                                .chatter_ids(new ArrayList<>(gone.keySet())).entity(new Entity.Builder()
                                        .chats(Collections.singletonMap(chat.id, chat)).chatters(gone).build()).build());
                    }
                }
                publish(chat);
                return LocalSdkServer.Reply.ok(new byte[0]);
            }
        });
        server.registerHandler("GET_CHAT_QRCODE_TOKEN", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                GetChatQRCodeTokenRequest req = request.decode(GetChatQRCodeTokenRequest.class);
                if (keptChat(req.chat_id) == null) {
                    return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no chat " + req.chat_id);
                }
                boolean renew = req.share_type != null && req.share_type != 0;
                GetChatQRCodeTokenResponse token = joinToken(req.chat_id, renew);
                return LocalSdkServer.Reply.ok(token.encode());
            }
        });
        server.registerHandler("GET_CHAT_QRCODE_INFO", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                String token = request.decode(GetChatQRCodeInfoRequest.class).token;
                String chatId = null;
                synchronized (TOKENS) {
                    for (Map.Entry<String, GetChatQRCodeTokenResponse> entry : TOKENS.entrySet()) {
                        if (entry.getValue().token.equals(token) && entry.getValue().expire_time > System.currentTimeMillis() / 1000) {
                            chatId = entry.getKey();
                        }
                    }
                }
                Chat chat = chatId == null ? null : keptChat(chatId);
                if (chat == null) {
                    return LocalSdkServer.Reply.error(ERROR_SHARE_EXPIRED, "the share has expired");
                }
                return LocalSdkServer.Reply.ok(new GetChatQRCodeInfoResponse.Builder().chat_id(chatId)
                        .already_in_chat(selfUserId != null && ChatSdkHandlers.isChatMember(chatId, selfUserId))
                        .entity(new Entity.Builder().chats(Collections.singletonMap(chatId, chat)).build()).build().encode());
            }
        });
        server.registerHandler("GET_MY_GROUP_CHATS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                GetMyGroupChatsRequest req = request.decode(GetMyGroupChatsRequest.class);
                boolean manage = req.type != GetMyGroupChatsRequest.Type.JOIN;
                List<Chat> mine = new ArrayList<>();
                synchronized (CHATS) {
                    for (Chat chat : CHATS.values()) {
                        boolean owned = selfUserId != null && selfUserId.equals(chat.owner_id);
                        boolean member = selfUserId != null && ChatSdkHandlers.isChatMember(chat.id, selfUserId)
                                && !Boolean.TRUE.equals(chat.is_dissolved);
                        if (chat.type == Chat.Type.GROUP && (manage ? owned : member && !owned)) {
                            mine.add(chat);
                        }
                    }
                }
                long from = req.offset != null ? req.offset : req.next_position != null ? req.next_position : 0;
                int count = req.count == null ? mine.size() : req.count;
                int start = (int) Math.min(from, mine.size());
                int end = (int) Math.min((long) start + count, mine.size());
                return LocalSdkServer.Reply.ok(new GetMyGroupChatsResponse.Builder()
                        .chats(new ArrayList<>(mine.subList(start, end))).has_more(end < mine.size()).build().encode());
            }
        });
        server.registerHandler("UPDATE_CHAT", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                UpdateChatRequest req = request.decode(UpdateChatRequest.class);
                Chat chat;
                synchronized (CHATS) {
                    Chat kept = CHATS.get(req.chat_id);
                    if (kept == null) {
                        return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no chat " + req.chat_id);
                    }
                    Chat.Builder changed = kept.newBuilder();
                    if (req.name != null) {
                        changed.name(req.name).name_pinyin(req.name.toLowerCase());
                    }
                    if (req.description != null) {
                        changed.description(req.description);
                    }
                    if (req.is_remind != null) {
                        changed.is_remind(req.is_remind);
                        FeedSdkHandlers.remind(req.chat_id, req.is_remind);
                    }
                    if (req.is_pinned != null) {
                        FeedSdkHandlers.pin(req.chat_id, req.is_pinned);
                    }
                    if (req.status != null) {
                        changed.is_archived(req.status == 1).is_deleted(req.status == 2);
                    }
                    if (req.owner_id != null) {
                        changed.owner_id(req.owner_id);
                    }
                    if (req.icon_key != null) {
                        changed.avatar_key(req.icon_key).is_custom_icon(true);
                    }
                    if (req.message_position != null) {
                        changed.message_position(req.message_position);
                    }
                    if (req.add_member_permission != null) {
                        changed.add_member_permission(req.add_member_permission);
                    }
                    if (req.at_all_permission != null) {
                        changed.at_all_permission(req.at_all_permission);
                    }
                    if (req.share_card_permission != null) {
                        changed.share_card_permission(req.share_card_permission);
                    }
                    if (req.read_position != null) {
                        changed.read_position(req.read_position);
                    }
                    if (req.announcement != null) {
                        changed.announcement(req.announcement.newBuilder().update_time(System.currentTimeMillis())
                                .doc_url(kept.announcement != null ? kept.announcement.doc_url : null).build());
                    }
                    if (!Boolean.TRUE.equals(req.load_info)) {
                        changed.update_time(System.currentTimeMillis());
                    }
                    chat = changed.build();
                    CHATS.put(chat.id, chat);
                }
                publish(chat);
                return LocalSdkServer.Reply.ok(new UpdateChatResponse.Builder().chat_id(chat.id)
                        .entity(new Entity.Builder().chats(Collections.singletonMap(chat.id, chat)).build()).build().encode());
            }
        });
        // The signed-in user's one-to-one chats with the asked users: the kept P2P chats whose peer
        // (chatter_id) is one of them, by that user.
        server.registerHandler("GET_P2P_CHATS_BY_CHATTER_IDS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                List<String> asked = request.decode(GetP2PChatsByChatterIdsRequest.class).chatter_ids;
                Map<String, Chat> found = new LinkedHashMap<>();
                synchronized (CHATS) {
                    for (Chat chat : CHATS.values()) {
                        if (chat.type == Chat.Type.P2P && chat.chatter_id != null && asked.contains(chat.chatter_id)) {
                            found.put(chat.chatter_id, chat);
                        }
                    }
                }
                return LocalSdkServer.Reply.ok(new GetP2PChatsByChatterIdsResponse.Builder().chatter_id2chat(found).build().encode());
            }
        });
        server.registerHandler("CREATE_DEPARTMENT_CHAT", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                CreateDepartmentChatRequest req = request.decode(CreateDepartmentChatRequest.class);
                String departmentId = req.department_id == null || req.department_id.isEmpty() ? req.name : req.department_id;
                Department department = ContactSdkHandlers.department(departmentId);
                if (department == null) {
                    return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_BAD_REQUEST, "unknown department");
                }
                Chat chat = department.chat_id == null ? null : keptChat(department.chat_id);
                if (chat == null) {
                    String id = String.valueOf(NEXT_CHAT_ID.incrementAndGet());
                    List<Chatter> members = ContactSdkHandlers.departmentMembers(departmentId);
                    // a group is its creator's (the signed-in user): a member, besides the department's, and its owner
                    Chatter creator = selfUserId != null ? ChatSdkHandlers.keptChatter(selfUserId) : null;
                    if (creator != null) {
                        members.add(creator);
                    }
                    for (Chatter member : members) {
                        ChatSdkHandlers.keepChatMember(id, member);
                    }
                    chat = newChat(id, Chat.Type.GROUP, department.name, ChatSdkHandlers.chatMembers(id).size())
                            .is_department(true).owner_id(creator != null ? selfUserId : "").build();
                    keepChat(chat);
                    ContactSdkHandlers.putDepartment(department.newBuilder().chat_id(id).build());
                }
                return LocalSdkServer.Reply.ok(new CreateDepartmentChatResponse.Builder()
                        .entity(new Entity.Builder().chats(Collections.singletonMap(chat.id, chat)).build()).build().encode());
            }
        });
        server.registerHandler("CREATE_CHAT", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                CreateChatRequest req = request.decode(CreateChatRequest.class);
                String id = String.valueOf(NEXT_CHAT_ID.incrementAndGet());
                List<String> names = new ArrayList<>();
                for (String chatterId : req.chatter_ids) {
                    Chatter member = ChatSdkHandlers.keptChatter(chatterId);
                    if (member != null) {
                        ChatSdkHandlers.keepChatMember(id, member);
                        names.add(member.name);
                    }
                }
                String name = req.name == null || req.name.isEmpty() ? join(names) : req.name;
                int count = req.chatter_ids.size();
                Chat.Type type = req.type == null ? Chat.Type.GROUP : req.type;
                // a group is its creator's (the signed-in user): a member, besides the asked users, and its owner
                Chatter creator = type == Chat.Type.GROUP && selfUserId != null ? ChatSdkHandlers.keptChatter(selfUserId) : null;
                if (creator != null && !req.chatter_ids.contains(selfUserId)) {
                    ChatSdkHandlers.keepChatMember(id, creator);
                    count++;
                }
                Chat.Builder made = newChat(id, type, name, count)
                        .is_crypto(Boolean.TRUE.equals(req.is_crypto));
                if (creator != null) {
                    made.owner_id(selfUserId);
                }
                if (req.type == Chat.Type.P2P) {
                    // a one-to-one chat is the other user's: the first asked who is not the signed-in user
                    // (the user's own chat, with no other, is the user's)
                    made.chatter_id(req.chatter_ids.isEmpty() ? null : req.chatter_ids.get(0));
                    for (String chatterId : req.chatter_ids) {
                        if (!chatterId.equals(selfUserId)) {
                            made.chatter_id(chatterId);
                            break;
                        }
                    }
                }
                Chat chat = made.build();
                synchronized (CREATED) {
                    CREATED.add(chat);
                }
                keepChat(chat);
                return LocalSdkServer.Reply.ok(new CreateChatResponse.Builder()
                        .entity(new Entity.Builder().chats(Collections.singletonMap(id, chat)).build()).build().encode());
            }
        });
    }

    private static String join(List<String> names) {
        StringBuilder joined = new StringBuilder();
        for (String name : names) {
            joined.append(joined.length() == 0 ? "" : ", ").append(name);
        }
        return joined.toString();
    }
}
