// Part of the stand-in for the native messaging SDK (see LocalSdkServer): the feeds of documents the
// user follows, the docs history and the permissions chats get on docs sent in them. The server keeps
// doc feeds by id with their messages (putDocFeed), the docs opened lately (putDocHistory) and a
// permission per message (putMessagePermission). CREATE_DOC_FEED answers the feed of the url (making
// one when there is none), MGET_DOC_FEEDS the asked feeds with their messages, UPDATE_DOC_FEED turns
// a feed's remind on or off, GET_DOCS_HISTORY answers a page of the history, GET_MESSAGE_DOC_PERMISSIONS
// and UPDATE_DOC_PERMISSION read and set the messages' permissions. All in memory on this machine.
package com.bytedance.lark.sdk;

import com.bytedance.lark.pb.CreateDocFeedRequest;
import com.bytedance.lark.pb.CreateDocFeedResponse;
import com.bytedance.lark.pb.DocFeed;
import com.bytedance.lark.pb.DocHistory;
import com.bytedance.lark.pb.DocMessage;
import com.bytedance.lark.pb.DocPermission;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.GetDocsHistoryRequest;
import com.bytedance.lark.pb.GetDocsHistoryResponse;
import com.bytedance.lark.pb.GetMessageDocPermissionsRequest;
import com.bytedance.lark.pb.GetMessageDocPermissionsResponse;
import com.bytedance.lark.pb.MGetDocFeedsRequest;
import com.bytedance.lark.pb.MGetDocFeedsResponse;
import com.bytedance.lark.pb.UpdateDocFeedRequest;
import com.bytedance.lark.pb.UpdateDocFeedResponse;
import com.bytedance.lark.pb.UpdateDocPermissionRequest;
import com.bytedance.lark.pb.UpdateDocPermissionResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DocSdkHandlers {
    private static final Map<String, DocFeed> FEEDS = new LinkedHashMap<>();
    private static final Map<String, DocMessage> MESSAGES = new HashMap<>();
    private static final List<DocHistory> HISTORY = new ArrayList<>();
    private static final Map<String, DocPermission.Permission> PERMISSIONS = new HashMap<>();
    private static final String[] PERMISSION_NAMES = {"", "read", "edit"};

    private DocSdkHandlers() {
    }

    /** Keeps a doc feed with its messages. */
    public static synchronized void putDocFeed(DocFeed feed, List<DocMessage> messages) {
        FEEDS.put(feed.id, feed);
        for (DocMessage message : messages) {
            MESSAGES.put(message.id, message);
        }
    }

    /** Keeps a doc the user opened; the latest put comes first in the history. */
    public static synchronized void putDocHistory(DocHistory doc) {
        HISTORY.add(0, doc);
    }

    /** Keeps the permission (1 read, 2 edit) a chat has on the doc sent in the message. */
    public static synchronized void putMessagePermission(String messageId, int code) {
        PERMISSIONS.put(messageId, new DocPermission.Permission.Builder().code(code).name(PERMISSION_NAMES[code]).build());
    }

    public static synchronized DocFeed docFeed(String id) {
        return FEEDS.get(id);
    }

    static void registerAll(LocalSdkServer server) {
        server.registerHandler("MGET_DOC_FEEDS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                MGetDocFeedsRequest req = request.decode(MGetDocFeedsRequest.class);
                return LocalSdkServer.Reply.ok(new MGetDocFeedsResponse.Builder().entity(entityOf(req.doc_feed_ids)).build().encode());
            }
        });
        server.registerHandler("CREATE_DOC_FEED", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                CreateDocFeedRequest req = request.decode(CreateDocFeedRequest.class);
                if (req.url == null || req.url.isEmpty()) {
                    return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_BAD_REQUEST, "no url");
                }
                String id;
                synchronized (DocSdkHandlers.class) {
                    id = null;
                    for (DocFeed feed : FEEDS.values()) {
                        if (req.url.equals(feed.doc_url)) {
                            id = feed.id;
                        }
                    }
                    if (id == null) {
                        id = String.valueOf(1000 + FEEDS.size());
                        long now = System.currentTimeMillis();
                        FEEDS.put(id, new DocFeed.Builder().id(id).doc_url(req.url)
                                .type(req.doc_type == null ? DocFeed.Type.DOC : DocFeed.Type.fromValue(req.doc_type.getValue()))
                                .create_time(now).update_time(now).new_message_count(0).is_remind(true).build());
                    }
                }
                List<String> ids = new ArrayList<>();
                ids.add(id);
                return LocalSdkServer.Reply.ok(new CreateDocFeedResponse.Builder().entity(entityOf(ids)).build().encode());
            }
        });
        server.registerHandler("UPDATE_DOC_FEED", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                UpdateDocFeedRequest req = request.decode(UpdateDocFeedRequest.class);
                synchronized (DocSdkHandlers.class) {
                    DocFeed feed = FEEDS.get(req.doc_feed_id);
                    if (feed == null) {
                        return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no doc feed " + req.doc_feed_id);
                    }
                    if (req.remind != null) {
                        FEEDS.put(feed.id, feed.newBuilder().is_remind(req.remind).build());
                    }
                }
                List<String> ids = new ArrayList<>();
                ids.add(req.doc_feed_id);
                return LocalSdkServer.Reply.ok(new UpdateDocFeedResponse.Builder().doc_feed_id(req.doc_feed_id)
                        .entity(entityOf(ids)).build().encode());
            }
        });
        server.registerHandler("GET_DOCS_HISTORY", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                GetDocsHistoryRequest req = request.decode(GetDocsHistoryRequest.class);
                List<DocHistory> page;
                int total;
                synchronized (DocSdkHandlers.class) {
                    total = HISTORY.size();
                    int from = (int) Math.min(req.offset == null ? 0 : req.offset, total);
                    int to = (int) Math.min(from + (req.count == null ? total : req.count), total);
                    page = new ArrayList<>(HISTORY.subList(from, to));
                }
                return LocalSdkServer.Reply.ok(new GetDocsHistoryResponse.Builder().docs(page)
                        .has_more((req.offset == null ? 0 : req.offset) + page.size() < total).total(total).build().encode());
            }
        });
        server.registerHandler("GET_MESSAGE_DOC_PERMISSIONS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                GetMessageDocPermissionsRequest req = request.decode(GetMessageDocPermissionsRequest.class);
                Map<String, DocPermission.Permission> found = new HashMap<>();
                synchronized (DocSdkHandlers.class) {
                    for (String id : req.message_ids) {
                        if (PERMISSIONS.containsKey(id)) {
                            found.put(id, PERMISSIONS.get(id));
                        }
                    }
                }
                return LocalSdkServer.Reply.ok(new GetMessageDocPermissionsResponse.Builder().message_id2permission(found).build().encode());
            }
        });
        server.registerHandler("UPDATE_DOC_PERMISSION", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                UpdateDocPermissionRequest req = request.decode(UpdateDocPermissionRequest.class);
                List<String> done = new ArrayList<>();
                for (Map.Entry<String, UpdateDocPermissionRequest.Permission> entry : req.permissions.entrySet()) {
                    int code = entry.getValue().getValue();
                    if (code == 1 || code == 2) {
                        putMessagePermission(entry.getKey(), code);
                        done.add(entry.getKey());
                    }
                }
                return LocalSdkServer.Reply.ok(new UpdateDocPermissionResponse.Builder().success_message_ids(done).build().encode());
            }
        });
    }

    private static synchronized Entity entityOf(List<String> feedIds) {
        Map<String, DocFeed> feeds = new LinkedHashMap<>();
        Map<String, DocMessage> messages = new HashMap<>();
        for (String id : feedIds) {
            DocFeed feed = FEEDS.get(id);
            if (feed == null) {
                continue;
            }
            feeds.put(id, feed);
            for (String messageId : feed.doc_message_ids) {
                DocMessage message = MESSAGES.get(messageId);
                if (message != null) {
                    messages.put(messageId, message);
                }
            }
        }
        return new Entity.Builder().doc_feeds(feeds).doc_messages(messages).build();
    }
}
