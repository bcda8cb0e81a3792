// Part of the stand-in for the native messaging SDK (see LocalSdkServer): the chat commands whose
// answers are more than the store's field-by-field echo. Drafts: CREATE_DRAFT keeps a draft (one per
// chat or message and kind; the server gives it its id), GET_ALL_DRAFTS answers every kept draft in an
// Entity, DELETE_DRAFT forgets one by id. Files: the server's files are kept by key (keepFile);
// DOWNLOAD_FILE writes one to the asked local path in four steps, each pushed as
// PUSH_DOWNLOAD_FILE progress, then pushes DONE (or FAILED for an unknown key); GET_FILE_STATE says
// whether a message's file is still kept; MGET_RESOURCES writes the kept files of the asked keys
// into the asked folder (once) and answers their paths, unknown keys left out; the files it wrote are
// its cache on the device: GET_RESOURCE_CACHE_SIZE answers their size in megabytes and
// CLEAR_RESOURCE_CACHE deletes them. Chatters: the server's users are kept by id (keepChatter,
// keepChatMember for a chat's members); MGET_CHATTERS answers those asked for, UPDATE_CHATTER_DESCRIPTION
// sets a kept user's status line (an error for an unknown user), GET_CHAT_CHATTERS the
// members of a chat, GET_BOTS the kept bots, CREATE_P2P_CHATS the one-to-one chat with each asked user. Messages: the server's messages are kept by id
// (keepMessage); MGET_MESSAGES answers those asked for with their senders (and the users who reacted or recalled), TRANSMIT forwards a kept
// message to each asked chat as a new message at that chat's end. PUT_MESSAGE uploads a file sent by its
// path (a voice message's recording, a file): kept by key (an error when there is no such file), with its
// source and whether it is in the user's drive; a merge forward's card keeps the kept messages it names by id,
// with their senders; a kept chat's end moves to the message.
// UPLOAD_IMAGE keeps an uploaded picture as a file under a new key and answers its image set (with the
// picture's size). All in memory on this machine.
package com.bytedance.lark.sdk;

import com.bytedance.lark.pb.ChatResourceType;
import com.bytedance.lark.pb.Chatter;
import com.bytedance.lark.pb.GetChatResourcesRequest;
import com.bytedance.lark.pb.GetChatResourcesResponse;
import com.bytedance.lark.pb.ClearResourceCacheResponse;
import com.bytedance.lark.pb.GetResourceCacheSizeResponse;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.CreateDraftRequest;
import com.bytedance.lark.pb.CreateDraftResponse;
import com.bytedance.lark.pb.DeleteDraftRequest;
import com.bytedance.lark.pb.DownloadFileRequest;
import com.bytedance.lark.pb.DownloadFileResponse;
import com.bytedance.lark.pb.GetFileStateRequest;
import com.bytedance.lark.pb.GetRepliesRequest;
import com.bytedance.lark.pb.GetRepliesResponse;
import com.bytedance.lark.pb.GetFileStateResponse;
import com.bytedance.lark.pb.PushDownloadFileResponse;
import com.bytedance.lark.pb.Draft;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.GetAllDraftsResponse;
import com.bytedance.lark.pb.GetBotsRequest;
import com.bytedance.lark.pb.GetBotsResponse;
import com.bytedance.lark.pb.GetChatChattersRequest;
import com.bytedance.lark.pb.GetChatChattersResponse;
import com.bytedance.lark.pb.MGetChattersRequest;
import com.bytedance.lark.pb.MGetResourcesRequest;
import com.bytedance.lark.pb.MGetResourcesResponse;
import com.bytedance.lark.pb.MGetChattersResponse;
import com.bytedance.lark.pb.MGetMessagesRequest;
import com.bytedance.lark.pb.MGetMessagesResponse;
import com.bytedance.lark.pb.Message;
import com.bytedance.lark.pb.PutMessageRequest;
import com.bytedance.lark.pb.PutMessageResponse;
import com.bytedance.lark.pb.TransmitMessageRequest;
import com.bytedance.lark.pb.TransmitMessageResponse;
import com.bytedance.lark.pb.UpdateChatterDescriptionRequest;
import com.bytedance.lark.pb.UpdateChatterDescriptionResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ChatSdkHandlers {
    private static final Map<String, byte[]> FILES = new HashMap<>();
    /** The resource files MGET_RESOURCES wrote on the device. */
    private static final List<File> WRITTEN = new ArrayList<>();
    private static final Map<String, String> MESSAGE_FILES = new HashMap<>();

    private static final Map<String, Chatter> CHATTERS = new LinkedHashMap<>();
    private static final Map<String, Map<String, Chatter>> CHAT_MEMBERS = new HashMap<>();

    private static final Map<String, Message> MESSAGES = new LinkedHashMap<>();
    /** A chat's first message position (as a new chat has it): its messages come after it, as the chat window reads them. */
    static final int FIRST_POSITION = 0;
    private static int nextMessageId = 1;

    private final Map<String, Draft> drafts = new LinkedHashMap<>();
    private int nextDraftId = 1;

    private ChatSdkHandlers() {
    }

    /**
     * Keeps a file on the server under its key, sent in the message with the given id (may be null).
     */
    public static void keepFile(String key, String messageId, byte[] content) {
        synchronized (FILES) {
            FILES.put(key, content);
            if (messageId != null) {
                MESSAGE_FILES.put(messageId, key);
            }
        }
    }

    /** The key of the file sent in a message, or null. */
    static String fileKeyOfMessage(String messageId) {
        synchronized (FILES) {
            return MESSAGE_FILES.get(messageId);
        }
    }

    /** The content kept under a file key, or null. */
    static byte[] fileContent(String key) {
        synchronized (FILES) {
            return FILES.get(key);
        }
    }

    /**
     * Keeps a user (or bot) on the server.
     */
    public static void keepChatter(Chatter chatter) {
        chatter = complete(chatter);
        synchronized (CHATTERS) {
            CHATTERS.put(chatter.id, chatter);
        }
    }

    /**
     * Keeps a user as a member of a chat (with the chat extra of that chat, if any).
     */
    public static void keepChatMember(String chatId, Chatter chatter) {
        chatter = complete(chatter);
        synchronized (CHATTERS) {
            CHATTERS.put(chatter.id, chatter);
            Map<String, Chatter> members = CHAT_MEMBERS.get(chatId);
            if (members == null) {
                members = new LinkedHashMap<>();
                CHAT_MEMBERS.put(chatId, members);
            }
            members.put(chatter.id, chatter);
        }
    }

    /** Drops a user from a chat's kept members; whether they were one. */
    static boolean removeChatMember(String chatId, String chatterId) {
        synchronized (CHATTERS) {
            Map<String, Chatter> members = CHAT_MEMBERS.get(chatId);
            return members != null && members.remove(chatterId) != null;
        }
    }

    /** A copy of the members kept for a chat (empty when none are kept). */
    static Map<String, Chatter> chatMembers(String chatId) {
        synchronized (CHATTERS) {
            Map<String, Chatter> members = CHAT_MEMBERS.get(chatId);
            return members == null ? new LinkedHashMap<String, Chatter>() : new LinkedHashMap<>(members);
        }
    }

    /** Whether the user is a kept member of the chat. */
    static boolean isChatMember(String chatId, String chatterId) {
        synchronized (CHATTERS) {
            Map<String, Chatter> members = CHAT_MEMBERS.get(chatId);
            return members != null && members.containsKey(chatterId);
        }
    }

    /**
     * Keeps a message on the server (as the server sends it: the scalar fields not given get their
     * neutral values).
     */
    public static void keepMessage(Message message) {
        synchronized (MESSAGES) {
            MESSAGES.put(message.id, complete(message));
        }
    }

    /** The ids of the kept members of a chat. */
    static List<String> memberIdsOf(String chatId) {
        synchronized (CHATTERS) {
            Map<String, Chatter> members = CHAT_MEMBERS.get(chatId);
            return members == null ? new ArrayList<String>() : new ArrayList<>(members.keySet());
        }
    }

    /** The kept messages of a chat, in position order. */
    static List<Message> keptMessagesOfChat(String chatId) {
        List<Message> found = new ArrayList<>();
        synchronized (MESSAGES) {
            for (Message message : MESSAGES.values()) {
                if (chatId != null && chatId.equals(message.chat_id)) {
                    found.add(message);
                }
            }
        }
        java.util.Collections.sort(found, (a, b) -> Integer.compare(a.position == null ? 0 : a.position,
                b.position == null ? 0 : b.position));
        return found;
    }

    /** The kept users the messages name (their senders, recallers and those who reacted), by id. */
    static Map<String, Chatter> sendersOf(Iterable<Message> messages) {
        Map<String, Chatter> senders = new LinkedHashMap<>();
        synchronized (CHATTERS) {
            for (Message message : messages) {
                List<String> ids = new ArrayList<>();
                ids.add(message.from_id);
                ids.add(message.recaller_id);
                for (Message.Reaction reaction : message.reactions) {
                    ids.addAll(reaction.chatter_ids);
                }
                for (String id : ids) {
                    Chatter chatter = id == null ? null : CHATTERS.get(id);
                    if (chatter != null) {
                        senders.put(chatter.id, chatter);
                    }
                }
            }
        }
        return senders;
    }

    /**
     * A message as the server sends it: every scalar field set (the ones not given get their neutral
     * value), as the app's parsers unbox them.
     */
    static Message complete(Message message) {
        Message.Builder b = message.newBuilder();
        long now = System.currentTimeMillis() / 1000;
        if (b.create_time == null) b.create_time(now);
        if (b.update_time == null) b.update_time(b.create_time);
        if (b.position == null) b.position(0);
        if (b.from_id == null) b.from_id("");
        if (b.cid == null) b.cid("cid_" + b.id);
        if (b.is_deleted == null) b.is_deleted(false);
        if (b.is_edited == null) b.is_edited(false);
        if (b.is_recalled == null) b.is_recalled(false);
        if (b.is_reeditable == null) b.is_reeditable(false);
        if (b.badge_count == null) b.badge_count(0);
        if (b.is_badged == null) b.is_badged(false);
        if (b.should_notify == null) b.should_notify(false);
        if (b.reply_count == null) b.reply_count(0);
        if (b.is_urgent == null) b.is_urgent(false);
        if (b.is_file_deleted == null) b.is_file_deleted(false);
        if (b.is_at_me == null) b.is_at_me(false);
        if (b.me_read == null) b.me_read(false);
        if (b.is_untranslateable == null) b.is_untranslateable(false);
        if (b.read_count == null) b.read_count(0);
        if (b.source_type == null) b.source_type(Message.SourceType.TYPE_FROM_MESSAGE);
        if (b.is_at_all == null) b.is_at_all(false);
        if (b.is_visible == null) b.is_visible(true);
        if (b.burn_life == null) b.burn_life(0);
        if (b.burn_time == null) b.burn_time(0L);
        if (b.content != null && b.content.rich_text != null) {
            b.content(b.content.newBuilder().rich_text(complete(b.content.rich_text)).build());
        }
        return b.build();
    }

    /** A user as the server sends it: the fields not given get their neutral values. */
    static Chatter complete(Chatter chatter) {
        Chatter.Builder b = chatter.newBuilder();
        String name = b.name == null ? "" : b.name;
        if (b.name == null) b.name(name);
        if (b.en_us_name == null) b.en_us_name(name);
        if (b.localized_name == null) b.localized_name(name);
        if (b.name_pinyin == null) b.name_pinyin(name);
        if (b.alias == null) b.alias("");
        if (b.avatar_key == null) b.avatar_key("");
        if (b.creator_id == null) b.creator_id("");
        if (b.with_bot_tag == null) b.with_bot_tag("");
        if (b.tenant_id == null) b.tenant_id("");
        if (b.update_time == null) b.update_time(0L);
        if (b.type == null) b.type(Chatter.Type.USER);
        if (b.is_registered == null) b.is_registered(true);
        if (b.is_resigned == null) b.is_resigned(false);
        if (b.in_contacts == null) b.in_contacts(false);
        if (b.can_join_group == null) b.can_join_group(true);
        if (b.profile_enabled == null) b.profile_enabled(true);
        return b.build();
    }

    /** Rich text as the server sends it: each text element says its line limit (0: none). */
    private static com.bytedance.lark.pb.RichText complete(com.bytedance.lark.pb.RichText richText) {
        Map<String, com.bytedance.lark.pb.RichTextElement> elements = new LinkedHashMap<>();
        for (Map.Entry<String, com.bytedance.lark.pb.RichTextElement> entry : richText.elements.entrySet()) {
            com.bytedance.lark.pb.RichTextElement element = entry.getValue();
            com.bytedance.lark.pb.RichTextElement.PropertySet set = element.property;
            if (set != null && set.text != null && set.text.numberOfLines == null) {
                element = element.newBuilder().property(set.newBuilder()
                        .text(set.text.newBuilder().numberOfLines(0).build()).build()).build();
            }
            elements.put(entry.getKey(), element);
        }
        return richText.newBuilder().elements(elements).build();
    }

    /** The user kept under the id, or null. */
    static Chatter keptChatter(String chatterId) {
        synchronized (CHATTERS) {
            return CHATTERS.get(chatterId);
        }
    }

    /** The message kept under the id, or null. */
    public static Message keptMessage(String messageId) {
        synchronized (MESSAGES) {
            return MESSAGES.get(messageId);
        }
    }

    static void registerAll(LocalSdkServer server) {
        final ChatSdkHandlers handlers = new ChatSdkHandlers();
        server.registerHandler("MGET_MESSAGES", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                Map<String, Message> found = new LinkedHashMap<>();
                Map<String, Chatter> senders = new LinkedHashMap<>();
                synchronized (MESSAGES) {
                    for (String id : request.decode(MGetMessagesRequest.class).message_ids) {
                        Message message = MESSAGES.get(id);
                        if (message != null) {
                            found.put(id, message);
                        }
                    }
                }
                senders.putAll(sendersOf(found.values()));
                Entity entity = new Entity.Builder().messages(found).chatters(senders).build();
                return LocalSdkServer.Reply.ok(new MGetMessagesResponse.Builder().entity(entity).build().encode());
            }
        });
        // A chat's pictures and videos (the picture viewer's pages): its kept image and media
        // messages, oldest first, before or after the page token's message when one is given.
        server.registerHandler("GET_CHAT_RESOURCES", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                GetChatResourcesRequest asked = request.decode(GetChatResourcesRequest.class);
                boolean after = asked.direction == GetChatResourcesRequest.Direction.AFTER;
                List<GetChatResourcesResponse.MessageMeta> found = new ArrayList<>();
                Message from = asked.start_page_token == null ? null : keptMessage(asked.start_page_token);
                for (Message kept : keptMessagesOfChat(asked.chat_id)) {
                    if (kept.content == null || from != null && (after ? kept.position <= from.position : kept.position >= from.position)) {
                        continue;
                    }
                    GetChatResourcesResponse.Resource.Builder resource = new GetChatResourcesResponse.Resource.Builder();
                    if (kept.type == Message.Type.IMAGE && kept.content.image != null) {
                        resource.type(ChatResourceType.IMAGE).image(kept.content.image);
                    } else if (kept.type == Message.Type.MEDIA && kept.content.media_content != null) {
                        resource.type(ChatResourceType.VIDEO).video(new GetChatResourcesResponse.Resource.MediaMeta.Builder()
                                .media_content(kept.content.media_content).file_path("").build());
                    } else {
                        continue;
                    }
                    found.add(new GetChatResourcesResponse.MessageMeta.Builder().id(kept.id).create_time(kept.create_time)
                            .resources(java.util.Collections.singletonList(resource.build())).build());
                }
                int count = asked.count == null || asked.count <= 0 ? found.size() : Math.min(asked.count, found.size());
                List<GetChatResourcesResponse.MessageMeta> page = after ? found.subList(0, count) : found.subList(found.size() - count, found.size());
                return LocalSdkServer.Reply.ok(new GetChatResourcesResponse.Builder().messages(new ArrayList<>(page))
                        .has_more_after(after && count < found.size()).has_more_before(!after && count < found.size()).build().encode());
            }
        });
        // A thread: its root message and the kept messages whose root it is, with their senders.
        server.registerHandler("GET_REPLIES", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                String rootId = request.decode(GetRepliesRequest.class).message_id;
                Map<String, Message> found = new LinkedHashMap<>();
                List<String> childIds = new ArrayList<>();
                synchronized (MESSAGES) {
                    Message root = MESSAGES.get(rootId);
                    if (root == null) {
                        return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no message " + rootId);
                    }
                    found.put(rootId, root);
                    for (Message kept : MESSAGES.values()) {
                        if (rootId.equals(kept.root_id) && !rootId.equals(kept.id)) {
                            found.put(kept.id, kept);
                            childIds.add(kept.id);
                        }
                    }
                }
                Map<String, Chatter> senders = new LinkedHashMap<>();
                synchronized (CHATTERS) {
                    for (Message message : found.values()) {
                        Chatter sender = message.from_id == null ? null : CHATTERS.get(message.from_id);
                        if (sender != null) {
                            senders.put(sender.id, sender);
                        }
                    }
                }
                Entity entity = new Entity.Builder().messages(found).chatters(senders).build();
                return LocalSdkServer.Reply.ok(new GetRepliesResponse.Builder().root_id(rootId).child_ids(childIds)
                        .entity(entity).build().encode());
            }
        });
        // A message sent from a chat screen: kept with a server id, at the end of its chat, and
        // answered as kept, with its sender.
        server.registerHandler("PUT_MESSAGE", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                PutMessageRequest asked = request.decode(PutMessageRequest.class);
                if (asked.chat_id == null || asked.type == null) {
                    return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "a message needs its chat and type");
                }
                com.bytedance.lark.pb.MergeForwardContent merged = asked.content == null ? null : asked.content.merge_forward_content;
                if (merged != null) {
                    // A merge forward names its messages by id: the card keeps the kept messages, with their senders.
                    List<Message> picked = new ArrayList<>();
                    for (Message named : merged.messages) {
                        Message original = keptMessage(named.id);
                        if (original == null) {
                            return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no message " + named.id);
                        }
                        picked.add(original);
                    }
                    Map<String, com.bytedance.lark.pb.MergeForwardContent.ChatterInfo> senders = new LinkedHashMap<>();
                    synchronized (CHATTERS) {
                        for (Message message : picked) {
                            Chatter sender = message.from_id == null ? null : CHATTERS.get(message.from_id);
                            if (sender != null) {
                                senders.put(sender.id, new com.bytedance.lark.pb.MergeForwardContent.ChatterInfo.Builder().id(sender.id)
                                        .name(sender.name).avatar_key(sender.avatar_key).type(sender.type).build());
                            }
                        }
                    }
                    asked = asked.newBuilder().content(asked.content.newBuilder().merge_forward_content(
                            merged.newBuilder().messages(picked).chatters(senders).build()).build()).build();
                }
                Message kept;
                synchronized (MESSAGES) {
                    int position = FIRST_POSITION;
                    for (Message other : MESSAGES.values()) {
                        if (asked.chat_id.equals(other.chat_id) && other.position != null) {
                            position = Math.max(position, other.position);
                        }
                    }
                    long now = System.currentTimeMillis() / 1000;
                    String id = "msg_" + (MESSAGES.size() + 1) + "_" + now;
                    com.bytedance.lark.pb.Content content = asked.content;
                    if (content != null && content.key == null && content.file_path != null) {
                        // The SDK uploads a file sent by its path on the device; the server keeps it by key.
                        java.io.File file = new java.io.File(content.file_path);
                        if (!file.isFile()) {
                            return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no file to upload at " + content.file_path);
                        }
                        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
                        keepFile("file_" + id, id, bytes);
                        // as a file sent in the chat: of the source the request names (else the chat's own), not in the user's drive
                        content = content.newBuilder().key("file_" + id).size(bytes.length)
                                .file_source(content.file_source != null ? content.file_source : com.bytedance.lark.pb.Content.FileSource.UNKNOWN)
                                .is_in_my_nut_store(Boolean.TRUE.equals(content.is_in_my_nut_store)).build();
                    }
                    kept = complete(new Message.Builder().id(id).cid(asked.cid).type(asked.type).chat_id(asked.chat_id)
                            .root_id(asked.root_id).parent_id(asked.parent_id).content(content)
                            .from_id(asked.from_id).position(position + 1).create_time(now).update_time(now).build());
                    MESSAGES.put(id, kept);
                }
                GroupSdkHandlers.addedAtEnd(kept);
                MessageSdkHandlers.pushMessages(s, java.util.Collections.singletonList(kept));
                Map<String, Chatter> senders = new LinkedHashMap<>();
                synchronized (CHATTERS) {
                    Chatter sender = kept.from_id == null ? null : CHATTERS.get(kept.from_id);
                    if (sender != null) {
                        senders.put(sender.id, sender);
                    }
                }
                Map<String, Message> messages = new LinkedHashMap<>();
                messages.put(kept.id, kept);
                Entity entity = new Entity.Builder().messages(messages).chatters(senders).build();
                return LocalSdkServer.Reply.ok(new PutMessageResponse.Builder().message_id(kept.id).entity(entity).build().encode());
            }
        });
        // A picture uploaded from the device (the image module's upload): kept as a file under a new key,
        // answered as an image set of that key and the picture's size.
        server.registerHandler("UPLOAD_IMAGE", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                com.bytedance.lark.pb.UploadImageRequest asked = request.decode(com.bytedance.lark.pb.UploadImageRequest.class);
                if (asked.image == null || asked.image.size() == 0) {
                    return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no picture to upload");
                }
                String key;
                synchronized (FILES) {
                    key = "image_" + (FILES.size() + 1) + "_" + System.nanoTime();
                }
                keepFile(key, null, asked.image.toByteArray());
                java.awt.image.BufferedImage picture = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(asked.image.toByteArray()));
                com.bytedance.lark.pb.Image image = new com.bytedance.lark.pb.Image.Builder().key(key)
                        .width(picture == null ? 0 : picture.getWidth()).height(picture == null ? 0 : picture.getHeight())
                        .type(com.bytedance.lark.pb.Image.Type.NORMAL).build();
                return LocalSdkServer.Reply.ok(new com.bytedance.lark.pb.UploadImageResponse.Builder().image_set(
                        new com.bytedance.lark.pb.ImageSet.Builder().key(key).origin(image).thumbnail(image).build()).build().encode());
            }
        });
        server.registerHandler("TRANSMIT", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                TransmitMessageRequest asked = request.decode(TransmitMessageRequest.class);
                List<Message> added = new ArrayList<>();
                synchronized (MESSAGES) {
                    Message original = MESSAGES.get(asked.message_id);
                    if (original == null) {
                        return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no message " + asked.message_id);
                    }
                    for (String chatId : asked.chat_ids) {
                        int position = FIRST_POSITION;
                        for (Message kept : MESSAGES.values()) {
                            if (chatId.equals(kept.chat_id) && kept.position != null) {
                                position = Math.max(position, kept.position);
                            }
                        }
                        String id = "forwarded_" + nextMessageId++;
                        added.add(original.newBuilder().id(id).chat_id(chatId).position(position + 1)
                                .create_time(System.currentTimeMillis()).build());
                        MESSAGES.put(id, added.get(added.size() - 1));
                    }
                }
                for (Message message : added) {
                    GroupSdkHandlers.addedAtEnd(message);
                }
                return LocalSdkServer.Reply.ok(new TransmitMessageResponse.Builder().build().encode());
            }
        });
        server.registerHandler("MGET_CHATTERS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                Map<String, Chatter> found = new LinkedHashMap<>();
                synchronized (CHATTERS) {
                    for (String id : request.decode(MGetChattersRequest.class).chatter_ids) {
                        if (CHATTERS.containsKey(id)) {
                            found.put(id, CHATTERS.get(id));
                        }
                    }
                }
                Entity entity = new Entity.Builder().chatters(found).build();
                return LocalSdkServer.Reply.ok(new MGetChattersResponse.Builder().entity(entity).build().encode());
            }
        });
        server.registerHandler("UPDATE_CHATTER_DESCRIPTION", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                UpdateChatterDescriptionRequest req = request.decode(UpdateChatterDescriptionRequest.class);
                synchronized (CHATTERS) {
                    Chatter kept = CHATTERS.get(req.chatter_id);
                    if (kept == null) {
                        return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no user " + req.chatter_id);
                    }
                    CHATTERS.put(kept.id, kept.newBuilder().description(req.description).build());
                }
                return LocalSdkServer.Reply.ok(new UpdateChatterDescriptionResponse.Builder().build().encode());
            }
        });
        server.registerHandler("GET_CHAT_CHATTERS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                String chatId = request.decode(GetChatChattersRequest.class).chat_id;
                Map<String, Entity.ChatChatter> chatChatters = new HashMap<>();
                synchronized (CHATTERS) {
                    Map<String, Chatter> members = CHAT_MEMBERS.get(chatId);
                    if (members != null) {
                        chatChatters.put(chatId, new Entity.ChatChatter.Builder().chatters(new LinkedHashMap<>(members)).build());
                    }
                }
                Entity entity = new Entity.Builder().chat_chatters(chatChatters).build();
                return LocalSdkServer.Reply.ok(new GetChatChattersResponse.Builder().entity(entity).build().encode());
            }
        });
        // The one-to-one chat with each asked user (chatter_id: that user), kept among the server's chats,
        // made the first time it is asked for.
        server.registerHandler("CREATE_P2P_CHATS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                Map<String, com.bytedance.lark.pb.Chat> chats = new LinkedHashMap<>();
                for (String chatterId : request.decode(com.bytedance.lark.pb.CreateP2PChatsRequest.class).chatter_ids) {
                    com.bytedance.lark.pb.Chat chat = GroupSdkHandlers.keptChat("p2p_" + chatterId);
                    if (chat == null) {
                        Chatter peer = keptChatter(chatterId);
                        String name = peer == null || peer.name == null ? chatterId : peer.name;
                        chat = GroupSdkHandlers.newChat("p2p_" + chatterId, com.bytedance.lark.pb.Chat.Type.P2P, name, 2)
                                .chatter_id(chatterId).build();
                        GroupSdkHandlers.keepChat(chat);
                    }
                    chats.put(chat.id, chat);
                }
                return LocalSdkServer.Reply.ok(new com.bytedance.lark.pb.CreateP2PChatsResponse.Builder()
                        .entity(new Entity.Builder().chats(chats).build()).build().encode());
            }
        });
        server.registerHandler("GET_BOTS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                GetBotsRequest asked = request.decode(GetBotsRequest.class);
                int offset = asked.offset == null ? 0 : asked.offset;
                int count = asked.count == null ? Integer.MAX_VALUE : asked.count;
                List<Chatter> bots = new ArrayList<>();
                synchronized (CHATTERS) {
                    for (Chatter chatter : CHATTERS.values()) {
                        if (chatter.type == Chatter.Type.BOT) {
                            bots.add(chatter);
                        }
                    }
                }
                List<String> ids = new ArrayList<>();
                Map<String, Chatter> page = new LinkedHashMap<>();
                for (int i = offset; i < bots.size() && ids.size() < count; i++) {
                    ids.add(bots.get(i).id);
                    page.put(bots.get(i).id, bots.get(i));
                }
                return LocalSdkServer.Reply.ok(new GetBotsResponse.Builder().bot_ids(ids).has_more(offset + ids.size() < bots.size())
                        .entity(new Entity.Builder().chatters(page).build()).build().encode());
            }
        });
        server.registerHandler("DOWNLOAD_FILE", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                download(s, request.decode(DownloadFileRequest.class));
                return LocalSdkServer.Reply.ok(new DownloadFileResponse.Builder().build().encode());
            }
        });
        server.registerHandler("GET_RESOURCE_CACHE_SIZE", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                long bytes = 0;
                synchronized (WRITTEN) {
                    for (File file : WRITTEN) {
                        bytes += file.exists() ? file.length() : 0;
                    }
                }
                return LocalSdkServer.Reply.ok(new GetResourceCacheSizeResponse.Builder()
                        .size(bytes / (1024f * 1024f)).build().encode());
            }
        });
        server.registerHandler("CLEAR_RESOURCE_CACHE", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                synchronized (WRITTEN) {
                    for (File file : WRITTEN) {
                        file.delete();
                    }
                    WRITTEN.clear();
                }
                return LocalSdkServer.Reply.ok(new ClearResourceCacheResponse.Builder().build().encode());
            }
        });
        server.registerHandler("MGET_RESOURCES", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                MGetResourcesRequest asked = request.decode(MGetResourcesRequest.class);
                Map<String, String> paths = new HashMap<>();
                for (String key : asked.keys) {
                    byte[] content = fileContent(key);
                    if (content == null) {
                        continue;
                    }
                    File target = new File(asked.path, key);
                    if (!target.exists()) {
                        target.getParentFile().mkdirs();
                        FileOutputStream out = new FileOutputStream(target);
                        try {
                            out.write(content);
                        } finally {
                            out.close();
                        }
                    }
                    synchronized (WRITTEN) {
                        if (!WRITTEN.contains(target)) {
                            WRITTEN.add(target);
                        }
                    }
                    paths.put(key, target.getAbsolutePath());
                }
                return LocalSdkServer.Reply.ok(new MGetResourcesResponse.Builder().paths(paths).build().encode());
            }
        });
        server.registerHandler("GET_FILE_STATE", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                String messageId = request.decode(GetFileStateRequest.class).message_id;
                boolean kept;
                synchronized (FILES) {
                    String key = MESSAGE_FILES.get(messageId);
                    kept = key != null && FILES.containsKey(key);
                }
                // 1: the file is there, 2: it was deleted
                return LocalSdkServer.Reply.ok(new GetFileStateResponse.Builder().state(kept ? 1 : 2).build().encode());
            }
        });
        server.registerHandler("CREATE_DRAFT", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                handlers.keepDraft(request.decode(CreateDraftRequest.class).draft);
                return LocalSdkServer.Reply.ok(new CreateDraftResponse.Builder().build().encode());
            }
        });
        server.registerHandler("GET_ALL_DRAFTS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) {
                Entity entity = new Entity.Builder().drafts(handlers.allDrafts()).build();
                return LocalSdkServer.Reply.ok(new GetAllDraftsResponse.Builder().entity(entity).build().encode());
            }
        });
        server.registerHandler("DELETE_DRAFT", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                handlers.deleteDraft(request.decode(DeleteDraftRequest.class).draft_id);
                return LocalSdkServer.Reply.ok(new byte[0]);
            }
        });
    }

    private static void download(LocalSdkServer server, DownloadFileRequest request) {
        byte[] content;
        synchronized (FILES) {
            content = FILES.get(request.key);
        }
        if (content == null || request.path == null) {
            server.push(Command.PUSH_DOWNLOAD_FILE, downloadPush(request, PushDownloadFileResponse.State.FAILED, 0));
            return;
        }
        try {
            File target = new File(request.path);
            File dir = target.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            FileOutputStream out = new FileOutputStream(target);
            try {
                int step = Math.max(1, (content.length + 3) / 4);
                for (int done = 0; done < content.length; done += step) {
                    int length = Math.min(step, content.length - done);
                    out.write(content, done, length);
                    int progress = (int) ((done + length) * 100L / content.length);
                    if (progress < 100) {
                        server.push(Command.PUSH_DOWNLOAD_FILE, downloadPush(request, PushDownloadFileResponse.State.DOWNLOADING, progress));
                    }
                }
            } finally {
                out.close();
            }
            server.push(Command.PUSH_DOWNLOAD_FILE, downloadPush(request, PushDownloadFileResponse.State.DONE, 100));
        } catch (IOException e) {
            server.push(Command.PUSH_DOWNLOAD_FILE, downloadPush(request, PushDownloadFileResponse.State.FAILED, 0));
        }
    }

    private static PushDownloadFileResponse downloadPush(DownloadFileRequest request, PushDownloadFileResponse.State state,
                                                         int progress) {
        return new PushDownloadFileResponse.Builder().key(request.key).path(request.path).state(state).progress(progress).build();
    }

    /**
     * A draft for the same chat (or message) and kind replaces the kept one under its id; a new one
     * gets the next id.
     */
    private synchronized void keepDraft(Draft draft) {
        if (draft == null) {
            return;
        }
        String id = draft.id;
        if (id == null || id.isEmpty()) {
            for (Draft kept : drafts.values()) {
                if (same(kept.chat_id, draft.chat_id) && same(kept.message_id, draft.message_id) && kept.type == draft.type) {
                    id = kept.id;
                    break;
                }
            }
        }
        if (id == null || id.isEmpty()) {
            id = "draft_" + nextDraftId++;
        }
        drafts.put(id, draft.newBuilder().id(id).build());
    }

    private synchronized Map<String, Draft> allDrafts() {
        return new LinkedHashMap<>(drafts);
    }

    private synchronized void deleteDraft(String draftId) {
        if (draftId != null) {
            drafts.remove(draftId);
        }
    }

    private static boolean same(String a, String b) {
        return a == null || a.isEmpty() ? b == null || b.isEmpty() : a.equals(b);
    }
}
