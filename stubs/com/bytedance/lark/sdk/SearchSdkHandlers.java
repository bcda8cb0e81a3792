// Part of the stand-in for the native messaging SDK (see LocalSdkServer): search. The server keeps the
// searchable hits (keepHit: a SearchResult and the meta of its type, by result id, in the order they
// were kept). MULTI_INTEGRATION_SEARCH and MULTI_LOCAL_SEARCH answer each request of the batch, in
// order, with the kept hits whose title or subtitle holds the query (all of them for an empty query),
// from begin to end, with their metas and whether more follow. All in memory on this machine.
package com.bytedance.lark.sdk;

import com.bytedance.lark.pb.IntegrationSearchRequest;
import com.bytedance.lark.pb.IntegrationSearchResponse;
import com.bytedance.lark.pb.LocalIntegrationSearchRequest;
import com.bytedance.lark.pb.LocalIntegrationSearchResponse;
import com.bytedance.lark.pb.MultiIntegrationSearchRequest;
import com.bytedance.lark.pb.MultiIntegrationSearchResponse;
import com.bytedance.lark.pb.MultiLocalIntegrationSearchRequest;
import com.bytedance.lark.pb.MultiLocalIntegrationSearchResponse;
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
                    Page page = find(one.query, one.begin, one.end);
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
                    Page page = find(one.query, one.begin, one.end);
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

    private static Page find(String query, Integer begin, Integer end) {
        String q = query == null ? "" : query.toLowerCase(Locale.ROOT);
        Page page = new Page();
        List<SearchResult> found = new ArrayList<>();
        synchronized (RESULTS) {
            for (SearchResult result : RESULTS.values()) {
                if (q.isEmpty() || contains(result.title, q) || contains(result.subtitle, q)) {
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
