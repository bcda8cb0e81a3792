// Part of the stand-in for the native messaging SDK (see LocalSdkServer): creating chats. CREATE_CHAT makes
// a chat of the asked type with the asked users (kept as its members, as far as the server knows them),
// named as asked or, with no name, after its members; the chats made are kept (created()) and answered
// in the entity.
package com.bytedance.lark.sdk;

import com.bytedance.lark.pb.Chat;
import com.bytedance.lark.pb.Chatter;
import com.bytedance.lark.pb.CreateChatRequest;
import com.bytedance.lark.pb.CreateChatResponse;
import com.bytedance.lark.pb.Entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class GroupSdkHandlers {
    private static final List<Chat> CREATED = new ArrayList<>();

    private GroupSdkHandlers() {
    }

    /** The chats made on this server, oldest first. */
    public static List<Chat> created() {
        synchronized (CREATED) {
            return new ArrayList<>(CREATED);
        }
    }

    static void registerAll(LocalSdkServer server) {
        server.registerHandler("CREATE_CHAT", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                CreateChatRequest req = request.decode(CreateChatRequest.class);
                String id = "chat_" + UUID.randomUUID();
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
                Chat chat = new Chat.Builder().id(id).type(req.type == null ? Chat.Type.GROUP : req.type)
                        .name(name).name_pinyin(name.toLowerCase()).description("").chatter_id("").owner_id("")
                        .avatar_key("").last_message_id("").oncall_id("")
                        .chatter_count(count).user_count(count).update_time(System.currentTimeMillis())
                        .is_crypto(Boolean.TRUE.equals(req.is_crypto)).is_remind(true).is_in_box(true)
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
                        .share_card_permission(Chat.ShareCardPermission.Enum.ALLOWED).build();
                synchronized (CREATED) {
                    CREATED.add(chat);
                }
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
