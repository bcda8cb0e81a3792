// Part of the stand-in for the native messaging SDK (see LocalSdkServer): search. The server keeps the
// searchable hits (keepHit: a SearchResult and the meta of its type, by result id, in the order they
// were kept). MULTI_INTEGRATION_SEARCH and MULTI_LOCAL_SEARCH answer each request of the batch, in
// order, with the kept hits of the kinds its scene searches (people, chats, messages, files, docs, ...)
// whose title or subtitle holds the query (all of them for an empty query), in the chats its filter
// names (a message's chat, a doc's by the message it was sent in), from begin to end, with their
// metas and whether more follow. All in memory on this machine.
package com.bytedance.lark.sdk;

import com.bytedance.lark.pb.IntegrationSearchRequest;
import com.bytedance.lark.pb.IntegrationSearchResponse;
import com.bytedance.lark.pb.LocalIntegrationSearchRequest;
import com.bytedance.lark.pb.LocalIntegrationSearchResponse;
import com.bytedance.lark.pb.MultiIntegrationSearchRequest;
import com.bytedance.lark.pb.MultiIntegrationSearchResponse;
import com.bytedance.lark.pb.MultiLocalIntegrationSearchRequest;
import com.bytedance.lark.pb.MultiLocalIntegrationSearchResponse;
import com.bytedance.lark.pb.Scene;
import com.bytedance.lark.pb.SearchBoxMeta;
import com.bytedance.lark.pb.SearchChatMeta;
import com.bytedance.lark.pb.SearchChatterMeta;
import com.bytedance.lark.pb.SearchDocFeedMeta;
import com.bytedance.lark.pb.SearchDocMeta;
import com.bytedance.lark.pb.SearchMessageMeta;
import com.bytedance.lark.pb.SearchOncallMeta;
import com.bytedance.lark.pb.SearchResult;
import com.bytedance.lark.pb.SearchThreadMeta;
import com.squareup.wire.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class SearchSdkHandlers {
    private static final Map<String, SearchResult> RESULTS = new LinkedHashMap<>();
    private static final Map<String, Message> METAS = new LinkedHashMap<>();

    private SearchSdkHandlers() {
    }

    /** Keeps a hit: the result and the meta of its type (SearchChatterMeta for a CHATTER, ...). */
    public static void keepHit(SearchResult result, Message meta) {
        synchronized (RESULTS) {
            RESULTS.put(result.id, result);
            METAS.put(result.id, meta);
        }
    }

    static void registerAll(LocalSdkServer server) {
        server.registerHandler("MULTI_INTEGRATION_SEARCH", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                MultiIntegrationSearchRequest req = request.decode(MultiIntegrationSearchRequest.class);
                List<IntegrationSearchResponse> responses = new ArrayList<>();
                for (IntegrationSearchRequest one : req.requests) {
                    Page page = find(one.query, one.begin, one.end, one.scene_type,
                            one.filter_param == null ? null : one.filter_param.chat_ids);
                    responses.add(new IntegrationSearchResponse.Builder()
                            .chatters(page.metas(SearchChatterMeta.class)).chats(page.metas(SearchChatMeta.class))
                            .messages(page.metas(SearchMessageMeta.class)).docs(page.metas(SearchDocMeta.class))
                            .threads(page.metas(SearchThreadMeta.class)).boxs(page.metas(SearchBoxMeta.class))
                            .oncalls(page.metas(SearchOncallMeta.class)).doc_feeds(page.metas(SearchDocFeedMeta.class))
                            .results(page.results).has_more(page.hasMore).total(page.total).build());
                }
                return LocalSdkServer.Reply.ok(new MultiIntegrationSearchResponse.Builder().responses(responses).build().encode());
            }
        });
        server.registerHandler("MULTI_LOCAL_SEARCH", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                MultiLocalIntegrationSearchRequest req = request.decode(MultiLocalIntegrationSearchRequest.class);
                List<LocalIntegrationSearchResponse> responses = new ArrayList<>();
                for (LocalIntegrationSearchRequest one : req.requests) {
                    Page page = find(one.query, one.begin, one.end, one.scene_type, null);
                    responses.add(new LocalIntegrationSearchResponse.Builder()
                            .chatters(page.metas(SearchChatterMeta.class)).chats(page.metas(SearchChatMeta.class))
                            .messages(page.metas(SearchMessageMeta.class)).docs(page.metas(SearchDocMeta.class))
                            .threads(page.metas(SearchThreadMeta.class)).boxs(page.metas(SearchBoxMeta.class))
                            .doc_feeds(page.metas(SearchDocFeedMeta.class))
                            .results(page.results).has_more(page.hasMore).total(page.total).build());
                }
                return LocalSdkServer.Reply.ok(new MultiLocalIntegrationSearchResponse.Builder().responses(responses).build().encode());
            }
        });
    }

    private static Page find(String query, Integer begin, Integer end, Scene.Type scene, List<String> chatIds) {
        String q = query == null ? "" : query.toLowerCase(Locale.ROOT);
        Page page = new Page();
        List<SearchResult> found = new ArrayList<>();
        synchronized (RESULTS) {
            for (SearchResult result : RESULTS.values()) {
                if ((q.isEmpty() || contains(result.title, q) || contains(result.subtitle, q))
                        && searches(scene, result, METAS.get(result.id)) && inChats(chatIds, METAS.get(result.id))) {
                    found.add(result);
                }
            }
            int from = Math.min(begin == null ? 0 : begin, found.size());
            int to = end == null ? found.size() : Math.max(from, Math.min(end, found.size()));
            page.results = new ArrayList<>(found.subList(from, to));
            for (SearchResult result : page.results) {
                page.allMetas.put(result.id, METAS.get(result.id));
            }
            page.hasMore = to < found.size();
            page.total = found.size();
        }
        return page;
    }

    /** Whether the scene searches hits of the result's kind (a scene of no one kind searches all). */
    private static boolean searches(Scene.Type scene, SearchResult result, Message meta) {
        if (scene == null) {
            return true;
        }
        switch (scene) {
            case AT_USERS:
            case ADD_CHAT_CHATTERS:
            case SEARCH_CHATTERS:
            case SEARCH_USERS:
                return result.type == SearchResult.Type.CHATTER;
            case SEARCH_CHATS:
                return result.type == SearchResult.Type.CHAT;
            case SEARCH_MESSAGES:
            case SEARCH_MESSAGE_IN_CHAT_SCENE:
                return result.type == SearchResult.Type.MESSAGE;
            case SEARCH_FILE_IN_CHAT_SCENE:
            case GET_FILE_IN_CHAT_SCENE:
                return result.type == SearchResult.Type.MESSAGE
                        && ((SearchMessageMeta) meta).type == com.bytedance.lark.pb.Message.Type.FILE;
            case SEARCH_DOC:
            case SEARCH_DOCS_IN_DIALOG_SCENE:
            case SEARCH_DOCS_IN_CHAT_SCENE:
            case GET_DOCS_IN_CHAT_SCENE:
                return result.type == SearchResult.Type.DOC || result.type == SearchResult.Type.DOC_FEED;
            case SEARCH_BOX:
                return result.type == SearchResult.Type.BOX;
            case SEARCH_ONCALL:
                return result.type == SearchResult.Type.ONCALL;
            default:
                return true;
        }
    }

    /** Whether the hit lies in one of the chats (any hit for no chats). */
    private static boolean inChats(List<String> chatIds, Message meta) {
        if (chatIds == null || chatIds.isEmpty()) {
            return true;
        }
        String chatId = null;
        if (meta instanceof SearchMessageMeta) {
            chatId = ((SearchMessageMeta) meta).chat_id;
        } else if (meta instanceof SearchDocMeta && ((SearchDocMeta) meta).message_id != null) {
            com.bytedance.lark.pb.Message message = ChatSdkHandlers.keptMessage(((SearchDocMeta) meta).message_id);
            chatId = message == null ? null : message.chat_id;
        }
        return chatIds.contains(chatId);
    }

    private static boolean contains(String text, String query) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(query);
    }

    private static final class Page {
        List<SearchResult> results;
        final Map<String, Message> allMetas = new LinkedHashMap<>();
        boolean hasMore;
        int total;

        @SuppressWarnings("unchecked")
        <M> Map<String, M> metas(Class<M> type) {
            Map<String, M> metas = new LinkedHashMap<>();
            for (Map.Entry<String, Message> entry : allMetas.entrySet()) {
                if (type.isInstance(entry.getValue())) {
                    metas.put(entry.getKey(), (M) entry.getValue());
                }
            }
            return metas;
        }
    }
}
