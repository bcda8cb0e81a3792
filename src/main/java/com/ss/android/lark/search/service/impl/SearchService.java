/*
 * Implements the search service by turning each public call into an SDK request and each reply
 * into app entities. Most searches build one SearchRequest with a fixed scene type and go through
 * searchSingle, which wraps it in a one-entry map keyed by the scene's number, sends it as a
 * multi-integration search, and picks that scene's response back out. Three local searches follow
 * the same pattern through the local multi-search command. Video-chat search, feedback and history
 * use their own commands. History replies are joined against chatters, chats and departments with
 * the two parsers loaded in the constructor.
 */
package com.ss.android.lark.search.service.impl;

import android.text.TextUtils;

import com.bytedance.lark.pb.ChatterMeetingStatus;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.DeleteSearchHistoryEntityRequest;
import com.bytedance.lark.pb.DeleteSearchHistoryEntityResponse;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.EntityPair;
import com.bytedance.lark.pb.EntityType;
import com.bytedance.lark.pb.GetSearchHistoryEntityRequest;
import com.bytedance.lark.pb.GetSearchHistoryEntityResponse;
import com.bytedance.lark.pb.IntegrationSearchRequest;
import com.bytedance.lark.pb.LocalIntegrationSearchRequest;
import com.bytedance.lark.pb.MultiIntegrationSearchRequest;
import com.bytedance.lark.pb.MultiIntegrationSearchResponse;
import com.bytedance.lark.pb.MultiLocalIntegrationSearchRequest;
import com.bytedance.lark.pb.MultiLocalIntegrationSearchResponse;
import com.bytedance.lark.pb.SearchFeedbackRequest;
import com.bytedance.lark.pb.SearchFeedbackResponse;
import com.bytedance.lark.pb.VideoChatSearchRequest;
import com.bytedance.lark.pb.VideoChatSearchResponse;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatEntityModule;
import com.ss.android.lark.chat.IChatParser;
import com.ss.android.lark.chat.IChatterParser;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.lark.search.service.ISearchService;
import com.ss.android.lark.search.service.entity.DeleteSearchEntitieResponse;
import com.ss.android.lark.search.service.entity.Feedback;
import com.ss.android.lark.search.service.entity.MultiSearchResult;
import com.ss.android.lark.search.service.entity.PutSearchEntityResponse;
import com.ss.android.lark.search.service.entity.Scene;
import com.ss.android.lark.search.service.entity.SearchHistory;
import com.ss.android.lark.search.service.entity.SearchResponse;
import com.ss.android.lark.search.service.entity.VideoChatSearchChatters;
import com.ss.android.lark.search.service.impl.entity.LocalSearchRequest;
import com.ss.android.lark.search.service.impl.entity.SearchRequest;
import com.ss.android.lark.search.service.impl.parser.ModelParserSearch;
import com.ss.android.lark.search.service.impl.wrapper.SearchChatterResultWrapper;
import com.ss.android.util.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchService implements ISearchService {

    /**
     * Turns the chatter block of a history reply into a map looked up by entity id; it is set once
     * in the constructor and used by both history parsers.
     */
    IChatterParser chatterParser;
    /**
     * Turns the chat block of a history reply into a map looked up by entity id; it is shared by
     * both history parsers like the chatter parser.
     */
    IChatParser chatParser;

    /**
     * Both parsers are fetched once from the chat entity module and reused for every history reply
     * this instance parses.
     */
    public SearchService() {
        chatterParser = LarkModuleManager.getModule(IChatEntityModule.class).getChatterParser();
        chatParser = LarkModuleManager.getModule(IChatEntityModule.class).getChatParser();
    }

    /**
     * Chatter search: the end argument is stored as the request's count, which
     * buildIntegrationRequest later sends as the end of the range, and filterIsFriend becomes the
     * filter's fromMe flag.
     */
    @Override
    public void searchByQueryWithFlag(String query, int begin, int end, boolean filterIsFriend, IGetDataCallback<SearchResponse> callback) {
        SearchRequest request = SearchRequest.newBuilder()
                .setQuery(query)
                .setOffset(begin)
                .setCount(end)
                .setSceneType(Scene.Type.SEARCH_CHATTERS)
                .setFilter(SearchRequest.Filter.newBuilder().setFromMe(filterIsFriend).build())
                .build();
        searchSingle(request, callback);
    }

    /**
     * Same shape as searchByQueryWithFlag but in the SEARCH_CHATS scene; calling setFilter before
     * setSceneType does not change the built request.
     */
    @Override
    public void loadMoreByQueryWithFlag(String query, int begin, int end, boolean filterIsFriend, IGetDataCallback<SearchResponse> callback) {
        SearchRequest request = SearchRequest.newBuilder()
                .setQuery(query)
                .setOffset(begin)
                .setCount(end)
                .setFilter(SearchRequest.Filter.newBuilder().setFromMe(filterIsFriend).build())
                .setSceneType(Scene.Type.SEARCH_CHATS)
                .build();
        searchSingle(request, callback);
    }

    /**
     * Plain query in the SEARCH_MESSAGES scene with no filter, so the request goes out without a
     * filter param.
     */
    @Override
    public void searchByQuery(String query, int offset, int count, IGetDataCallback<SearchResponse> callback) {
        SearchRequest request = SearchRequest.newBuilder()
                .setQuery(query)
                .setOffset(offset)
                .setCount(count)
                .setSceneType(Scene.Type.SEARCH_MESSAGES)
                .build();
        searchSingle(request, callback);
    }

    /**
     * Plain query in the SEARCH_DOC scene with no filter.
     */
    @Override
    public void loadMoreByQuery(String query, int offset, int count, IGetDataCallback<SearchResponse> callback) {
        SearchRequest request = SearchRequest.newBuilder()
                .setQuery(query)
                .setOffset(offset)
                .setCount(count)
                .setSceneType(Scene.Type.SEARCH_DOC)
                .build();
        searchSingle(request, callback);
    }

    /**
     * Plain query in the SEARCH_BOX scene with no filter.
     */
    @Override
    public void searchRecommended(String query, int offset, int count, IGetDataCallback<SearchResponse> callback) {
        SearchRequest request = SearchRequest.newBuilder()
                .setQuery(query)
                .setOffset(offset)
                .setCount(count)
                .setSceneType(Scene.Type.SEARCH_BOX)
                .build();
        searchSingle(request, callback);
    }

    /**
     * Scope:搜索chat内的消息
     * query: 消息query
     * offset: 偏移
     * count: 数量
     * chatId:会话id
     */
    @Override
    public void searchByQueryAndScope(String query, int offset, int count, String chatId, IGetDataCallback<SearchResponse> callback) {
        // A null or empty chatId leaves the filter unset, so the search is not limited to one
        // chat; otherwise the filter holds that single id.
        SearchRequest.Builder builder = SearchRequest.newBuilder()
                .setQuery(query)
                .setOffset(offset)
                .setCount(count)
                .setSceneType(Scene.Type.SEARCH_MESSAGE_IN_CHAT_SCENE);
        if (!TextUtils.isEmpty(chatId)) {
            builder.setFilter(SearchRequest.Filter.newBuilder()
                    .setIds(Collections.singletonList(chatId))
                    .build());
        }
        searchSingle(builder.build(), callback);
    }

    /**
     * Same as searchByQueryAndScope but in the SEARCH_FILE_IN_CHAT_SCENE scene, with the same
     * chatId rule.
     */
    @Override
    public void loadMoreByQueryAndScope(String query, int offset, int count, String chatId, IGetDataCallback<SearchResponse> callback) {
        SearchRequest.Builder builder = SearchRequest.newBuilder()
                .setQuery(query)
                .setOffset(offset)
                .setCount(count)
                .setSceneType(Scene.Type.SEARCH_FILE_IN_CHAT_SCENE);
        if (!TextUtils.isEmpty(chatId)) {
            builder.setFilter(SearchRequest.Filter.newBuilder()
                    .setIds(Collections.singletonList(chatId))
                    .build());
        }
        searchSingle(builder.build(), callback);
    }

    /**
     * Same as searchByQueryAndScope but in the SEARCH_DOCS_IN_CHAT_SCENE scene, with the same
     * chatId rule.
     */
    @Override
    public void searchRecommendedWithScope(String query, int offset, int count, String chatId, IGetDataCallback<SearchResponse> callback) {
        SearchRequest.Builder builder = SearchRequest.newBuilder()
                .setQuery(query)
                .setOffset(offset)
                .setCount(count)
                .setSceneType(Scene.Type.SEARCH_DOCS_IN_CHAT_SCENE);
        if (!TextUtils.isEmpty(chatId)) {
            builder.setFilter(SearchRequest.Filter.newBuilder()
                    .setIds(Collections.singletonList(chatId))
                    .build());
        }
        searchSingle(builder.build(), callback);
    }

    /**
     * No query is set, so the request carries only the range, the GET_FILE_IN_CHAT_SCENE scene
     * and, when chatId is non-empty, a one-id filter.
     */
    @Override
    public void searchByTypeAndQuery(int offset, int count, String chatId, IGetDataCallback<SearchResponse> callback) {
        SearchRequest.Builder builder = SearchRequest.newBuilder()
                .setOffset(offset)
                .setCount(count)
                .setSceneType(Scene.Type.GET_FILE_IN_CHAT_SCENE);
        if (!TextUtils.isEmpty(chatId)) {
            builder.setFilter(SearchRequest.Filter.newBuilder()
                    .setIds(Collections.singletonList(chatId))
                    .build());
        }
        searchSingle(builder.build(), callback);
    }

    /**
     * Same as searchByTypeAndQuery but in the GET_DOCS_IN_CHAT_SCENE scene.
     */
    @Override
    public void loadMoreByTypeAndQuery(int offset, int count, String chatId, IGetDataCallback<SearchResponse> callback) {
        SearchRequest.Builder builder = SearchRequest.newBuilder()
                .setOffset(offset)
                .setCount(count)
                .setSceneType(Scene.Type.GET_DOCS_IN_CHAT_SCENE);
        if (!TextUtils.isEmpty(chatId)) {
            builder.setFilter(SearchRequest.Filter.newBuilder()
                    .setIds(Collections.singletonList(chatId))
                    .build());
        }
        searchSingle(builder.build(), callback);
    }

    /**
     * Plain query in the SEARCH_DOCS_IN_DIALOG_SCENE scene with no filter.
     */
    @Override
    public void searchMessages(String query, int offset, int count, IGetDataCallback<SearchResponse> callback) {
        SearchRequest request = SearchRequest.newBuilder()
                .setQuery(query)
                .setOffset(offset)
                .setCount(count)
                .setSceneType(Scene.Type.SEARCH_DOCS_IN_DIALOG_SCENE)
                .build();
        searchSingle(request, callback);
    }

    /**
     * Plain query in the SEARCH_ONCALL scene with no filter.
     */
    @Override
    public void searchDocs(String query, int offset, int count, IGetDataCallback<SearchResponse> callback) {
        SearchRequest request = SearchRequest.newBuilder()
                .setQuery(query)
                .setOffset(offset)
                .setCount(count)
                .setSceneType(Scene.Type.SEARCH_ONCALL)
                .build();
        searchSingle(request, callback);
    }

    /**
     * AT_USERS search whose filter carries the given id list as passed and no fromMe flag.
     */
    @Override
    public void searchByQueryAndIds(String query, int offset, int count, List<String> ids, IGetDataCallback<SearchResponse> callback) {
        SearchRequest.Filter filter = SearchRequest.Filter.newBuilder()
                .setIds(ids)
                .build();
        SearchRequest searchRequest = SearchRequest.newBuilder()
                .setQuery(query)
                .setOffset(offset)
                .setCount(count)
                .setSceneType(Scene.Type.AT_USERS)
                .setFilter(filter)
                .build();
        searchSingle(searchRequest, callback);
    }

    /**
     * SEARCH_IN_CALENDAR_SCENE search whose filter carries only the fromMe flag from
     * filterIsFriend.
     */
    @Override
    public void searchRecommendedWithFlag(String query, int offset, int count, boolean filterIsFriend, IGetDataCallback<SearchResponse> callback) {
        SearchRequest.Filter filter = SearchRequest.Filter.newBuilder()
                .setFromMe(filterIsFriend)
                .build();
        SearchRequest searchRequest = SearchRequest.newBuilder()
                .setQuery(query)
                .setOffset(offset)
                .setCount(count)
                .setFilter(filter)
                .setSceneType(Scene.Type.SEARCH_IN_CALENDAR_SCENE)
                .build();
        searchSingle(searchRequest, callback);
    }

    /**
     * TRANSMIT_MESSAGES search with only a fromMe filter; unlike the other methods, filterIsFriend
     * comes before offset and count in the parameter list.
     */
    @Override
    public void searchChatsByFlag(String query, boolean filterIsFriend, int offset, int count, IGetDataCallback<SearchResponse> callback) {
        SearchRequest.Filter filter = SearchRequest.Filter.newBuilder()
                .setFromMe(filterIsFriend)
                .build();
        SearchRequest searchRequest = SearchRequest.newBuilder()
                .setQuery(query)
                .setOffset(offset)
                .setCount(count)
                .setFilter(filter)
                .setSceneType(Scene.Type.TRANSMIT_MESSAGES)
                .build();
        searchSingle(searchRequest, callback);
    }

    /**
     * ADD_CHAT_CHATTERS search whose filter carries both the id list and the fromMe flag.
     */
    @Override
    public void searchByQueryIdsAndFlag(String query, int offset, int count, List<String> ids, boolean filterIsFriend, IGetDataCallback<SearchResponse> callback) {
        SearchRequest.Filter filter = SearchRequest.Filter.newBuilder()
                .setIds(ids)
                .setFromMe(filterIsFriend)
                .build();
        SearchRequest searchRequest = SearchRequest.newBuilder()
                .setQuery(query)
                .setOffset(offset)
                .setCount(count)
                .setSceneType(Scene.Type.ADD_CHAT_CHATTERS)
                .setFilter(filter)
                .build();
        searchSingle(searchRequest, callback);
    }

    /**
     * Sends the video-chat chatter search with its own command instead of the multi-search path.
     * begin and end go into the request unchanged, and the parser below builds the combined
     * result.
     */
    @Override
    public void searchVideoChatChatters(String query, String localeIdentifier, int begin, int end, IGetDataCallback<VideoChatSearchChatters> callback) {
        VideoChatSearchRequest.Builder builder = new VideoChatSearchRequest.Builder()
                .setQuery(query)
                .setLocaleIdentifier(localeIdentifier)
                .setBegin(begin)
                .setEnd(end);
        SdkSender.sendRequest(Command.SEARCH_VC_CHATTERS, builder, callback, new SdkSender.IParser<VideoChatSearchChatters>() {
            @Override
            public VideoChatSearchChatters parse(byte[] bytes) throws IOException {
                VideoChatSearchResponse response = VideoChatSearchResponse.ADAPTER.decode(bytes);
                // Results are converted into the same SearchResponse type that other searches
                // return, and the outer query is stamped on it as the search key.
                SearchResponse searchResponse = new SearchChatterResultWrapper().toSearchResponse(response.results);
                searchResponse.setSearchKey(query);

                // 转化状态值
                Map<String, com.ss.android.lark.videochat.entity.ChatterMeetingStatus> chatterMeetingStatusMap = new HashMap<>();
                // Each meeting status is carried over under the same chatter id, converted by its
                // numeric value into the videochat enum; an empty status map yields an empty map.
                for (Map.Entry<String, ChatterMeetingStatus> entry : response.status.entrySet()) {
                    chatterMeetingStatusMap.put(entry.getKey(), com.ss.android.lark.videochat.entity.ChatterMeetingStatus.forNumber(entry.getValue().getValue()));
                }
                VideoChatSearchChatters result = new VideoChatSearchChatters();
                result.setSearchResponse(searchResponse);
                result.setMeetingStatuses(chatterMeetingStatusMap);
                // version_support is passed through unchanged as the chatter flags.
                result.setChatterFlags(response.version_support);
                return result;
            }
        });
    }

    /**
     * Entry point for searching several scenes at once, used by the Observable source in
     * SearchService$3. The requests must be keyed by scene number, and the result carries the
     * query as its search key.
     */
    final void searchMulti(final String query, final Map<Integer, SearchRequest> requests, final IGetDataCallback<MultiSearchResult> callback) {
        sendMultiSearch(requests, wrapMultiResult(query, callback));
    }

    /**
     * Adapts the raw scene-to-response map into a MultiSearchResult. A reply that CollectionUtils
     * treats as empty still counts as success, with an empty results map, whereas searchSingle
     * reports an error in that case.
     */
    private IGetDataCallback<Map<Integer, SearchResponse>> wrapMultiResult(final String query, final IGetDataCallback<MultiSearchResult> callback) {
        return new IGetDataCallback<Map<Integer, SearchResponse>>() {
            @Override
            public void onSuccess(Map<Integer, SearchResponse> data) {
                Map<Integer, SearchResponse> map = CollectionUtils.isEmpty(data) ? new HashMap<>() : data;
                MultiSearchResult result = new MultiSearchResult();
                result.setResults(map);
                result.setSearchKey(query);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        };
    }

    /**
     * 本方法只供内部调用
     * <p>
     * 异常处理：
     * 空值、null、搜索结果为空、搜索出错 都当作搜索失败处理
     */
    private void searchSingle(final SearchRequest request, final IGetDataCallback<SearchResponse> callback) {
        // The map has one entry keyed by the scene number, and the same key is used below to pull
        // this request's response out of the reply.
        Map<Integer, SearchRequest> requests = new HashMap<>();
        requests.put(request.sceneType.getNumber(), request);
        sendMultiSearch(requests, new IGetDataCallback<Map<Integer, SearchResponse>>() {
            @Override
            public void onSuccess(Map<Integer, SearchResponse> data) {
                Map<Integer, SearchResponse> responses = CollectionUtils.isEmpty(data) ? new HashMap<>() : data;
                // A reply without this scene's entry, an empty one included, is reported as an
                // error naming the query; for example, a SEARCH_DOC search for "abc" whose reply
                // has no SEARCH_DOC entry fails with "net search failed: occurs in search abc".
                SearchResponse response = responses.get(request.sceneType.getNumber());
                if (response == null) {
                    if (callback != null) {
                        callback.onError(new ErrorResult("net search failed: occurs in search " + request.query));
                    }
                    return;
                }
                // The search key is set from the request's query before delivery, so every
                // successful response carries the query that produced it.
                response.setSearchKey(request.query);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        });
    }

    /**
     * Sends every request in one MULTI_INTEGRATION_SEARCH command and parses the reply into a map
     * from scene number to response. An empty request map returns before sending, and the callback
     * is not called in that case.
     */
    private void sendMultiSearch(Map<Integer, SearchRequest> requests, IGetDataCallback<Map<Integer, SearchResponse>> callback) {
        if (CollectionUtils.isEmpty(requests)) {
            return;
        }

        // The scene keys are copied before the request is built. The list and buildMultiRequest
        // read the same map with no change in between, so the keys follow the order of the
        // requests sent, and the parser receives them together with the decoded reply.
        final List<Integer> sceneTypeList = new ArrayList<>(requests.keySet());
        MultiIntegrationSearchRequest.Builder builder = buildMultiRequest(requests);
        SdkSender.sendRequest(Command.MULTI_INTEGRATION_SEARCH, builder, callback, new SdkSender.IParser<Map<Integer, SearchResponse>>() {
            @Override
            public Map<Integer, SearchResponse> parse(byte[] bytes) throws IOException {
                MultiIntegrationSearchResponse response = MultiIntegrationSearchResponse.ADAPTER.decode(bytes);
                return ModelParserSearch.parseMultiResponses(sceneTypeList, response);
            }
        });
    }

    /**
     * Converts each SearchRequest to its protobuf form in the map's value order. The keys
     * themselves are not sent, because each request already carries its own scene type.
     */
    private static MultiIntegrationSearchRequest.Builder buildMultiRequest(Map<Integer, SearchRequest> requests) {
        MultiIntegrationSearchRequest.Builder builder = new MultiIntegrationSearchRequest.Builder();
        List<IntegrationSearchRequest> requestList = new ArrayList<>();
        for (SearchRequest request : requests.values()) {
            requestList.add(buildIntegrationRequest(request));
        }
        builder.setRequests(requestList);
        return builder;
    }

    /**
     * Fields are copied one to one, with offset sent as begin and count sent as end; for example,
     * offset 0 and count 20 go out as begin 0 and end 20. The scene type crosses between the two
     * Scene.Type enums by its number, so both enums must use matching numbers.
     */
    private static IntegrationSearchRequest buildIntegrationRequest(SearchRequest request) {
        IntegrationSearchRequest.Builder builder = new IntegrationSearchRequest.Builder()
                .setQuery(request.query)
                .setBegin(request.offset)
                .setEnd(request.count)
                .setSceneType(com.bytedance.lark.pb.Scene.Type.fromValue(request.sceneType.getNumber()));

        // Requests built without setFilter go out with no filter param at all, not an empty one.
        if (request.filter == null) {
            return builder.build();
        }
        // The listed filter fields are copied unchanged into the protobuf filter param.
        IntegrationSearchRequest.FilterParam filterParam = new IntegrationSearchRequest.FilterParam.Builder()
                .setChatIds(request.filter.chatIds)
                .setChatterIds(request.filter.chatterIds)
                .setFileTypes(request.filter.fileTypes)
                .setStartTime(request.filter.startTime)
                .setEndTime(request.filter.endTime)
                .setFromMe(request.filter.fromMe)
                .setFromMe(request.filter.fromMe)
                .build();
        builder.setFilterParam(filterParam);

        return builder.build();
    }


    /**
     * Local searches use LocalSearchRequest, which has no filter, and go through searchLocalSingle
     * instead of the network path; this one uses the SEARCH_CHATS scene.
     */
    @Override
    public void searchChats(String query, int offset, int count, IGetDataCallback<SearchResponse> callback) {
        LocalSearchRequest request = LocalSearchRequest.newBuilder()
                .setQuery(query)
                .setOffset(offset)
                .setCount(count)
                .setSceneType(Scene.Type.SEARCH_CHATS)
                .build();
        searchLocalSingle(request, callback);
    }

    /**
     * Local query in the SEARCH_CHATTERS scene.
     */
    @Override
    public void searchThreads(String query, int offset, int count, IGetDataCallback<SearchResponse> callback) {
        LocalSearchRequest request = LocalSearchRequest.newBuilder()
                .setQuery(query)
                .setOffset(offset)
                .setCount(count)
                .setSceneType(Scene.Type.SEARCH_CHATTERS)
                .build();
        searchLocalSingle(request, callback);
    }

    /**
     * Local query in the SEARCH_MESSAGES scene.
     */
    @Override
    public void searchChatters(String query, int offset, int count, IGetDataCallback<SearchResponse> callback) {
        LocalSearchRequest request = LocalSearchRequest.newBuilder()
                .setQuery(query)
                .setOffset(offset)
                .setCount(count)
                .setSceneType(Scene.Type.SEARCH_MESSAGES)
                .build();
        searchLocalSingle(request, callback);
    }

    /**
     * Mirrors searchSingle on the local path: one entry keyed by scene number, an error beginning
     * with "local search failed" when that entry is missing, and otherwise the query set as the
     * response's search key.
     */
    private void searchLocalSingle(final LocalSearchRequest request, final IGetDataCallback<SearchResponse> callback) {
        Map<Integer, LocalSearchRequest> requests = new HashMap<>();
        requests.put(request.sceneType.getNumber(), request);
        sendLocalMultiSearch(requests, new IGetDataCallback<Map<Integer, SearchResponse>>() {
            @Override
            public void onSuccess(Map<Integer, SearchResponse> data) {
                Map<Integer, SearchResponse> responses = CollectionUtils.isEmpty(data) ? new HashMap<>() : data;
                SearchResponse response = responses.get(request.sceneType.getNumber());
                if (response == null) {
                    if (callback != null) {
                        callback.onError(new ErrorResult("local search failed: occurs in search " + request.query));
                    }
                    return;
                }
                response.setSearchKey(request.query);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        });
    }

    /**
     * Same as sendMultiSearch but with the MULTI_LOCAL_SEARCH command and the local parser; an
     * empty request map likewise returns without sending or calling back.
     */
    private void sendLocalMultiSearch(Map<Integer, LocalSearchRequest> requests, IGetDataCallback<Map<Integer, SearchResponse>> callback) {
        if (CollectionUtils.isEmpty(requests)) {
            return;
        }

        final List<Integer> sceneTypeList = new ArrayList<>(requests.keySet());
        MultiLocalIntegrationSearchRequest.Builder builder = buildLocalMultiRequest(requests);
        SdkSender.sendRequest(Command.MULTI_LOCAL_SEARCH, builder, callback, new SdkSender.IParser<Map<Integer, SearchResponse>>() {
            @Override
            public Map<Integer, SearchResponse> parse(byte[] bytes) throws IOException {
                MultiLocalIntegrationSearchResponse response = MultiLocalIntegrationSearchResponse.ADAPTER.decode(bytes);
                return ModelParserSearch.parseMultiLocalResponses(sceneTypeList, response);
            }
        });
    }

    /**
     * Converts each LocalSearchRequest in the map's value order; the keys are not sent.
     */
    private static MultiLocalIntegrationSearchRequest.Builder buildLocalMultiRequest(Map<Integer, LocalSearchRequest> requests) {
        MultiLocalIntegrationSearchRequest.Builder builder = new MultiLocalIntegrationSearchRequest.Builder();
        List<LocalIntegrationSearchRequest> requestList = new ArrayList<>();
        for (LocalSearchRequest request : requests.values()) {
            requestList.add(buildLocalIntegrationRequest(request));
        }
        builder.setRequests(requestList);
        return builder;
    }

    /**
     * Same mapping as buildIntegrationRequest without the filter: offset becomes begin, count
     * becomes end, and the scene crosses enums by its number.
     */
    private static LocalIntegrationSearchRequest buildLocalIntegrationRequest(LocalSearchRequest request) {
        LocalIntegrationSearchRequest.Builder builder = new LocalIntegrationSearchRequest.Builder()
                .setQuery(request.query)
                .setBegin(request.offset)
                .setEnd(request.count)
                .setSceneType(com.bytedance.lark.pb.Scene.Type.fromValue(request.sceneType.getNumber()));

        return builder.build();
    }

    /**
     * Builds a feedback request from the query, an optional scene and one entry per feedback, then
     * sends it with SEARCH_FEEDBACK.
     */
    @Override
    public void putSearchFeedback(String query, Scene scene, List<Feedback> feedbacks, IGetDataCallback<PutSearchEntityResponse> callback) {
        SearchFeedbackRequest.Builder builder = new SearchFeedbackRequest.Builder()
                .setQuery(query);
        // A null scene leaves the request without one; otherwise the scene type crosses enums by
        // its number and the id is copied.
        if (scene != null) {
            com.bytedance.lark.pb.Scene scene1 = new com.bytedance.lark.pb.Scene.Builder()
                    .setSceneType(com.bytedance.lark.pb.Scene.Type.fromValue(scene.getSceneType().getNumber()))
                    .setId(scene.getId())
                    .build();
            builder.setScene(scene1);
        }
        // An empty feedback list stops here, after the scene is set but before anything is sent,
        // and the callback is not called.
        if (CollectionUtils.isEmpty(feedbacks)) {
            return;
        }
        List<SearchFeedbackRequest.Feedback> feedbackList = new ArrayList<>();
        SearchFeedbackRequest.Feedback feedback;
        // Each feedback's type is converted to EntityType by its numeric value; id and content are
        // copied as they are.
        for (int i = 0; i < feedbacks.size(); i++) {
            feedback = new SearchFeedbackRequest.Feedback.Builder()
                    .setId(feedbacks.get(i).getId())
                    .setType(EntityType.fromValue(feedbacks.get(i).getType()))
                    .setContent(feedbacks.get(i).getContent())
                    .build();
            feedbackList.add(feedback);
        }
        builder.setFeedbacks(feedbackList);

        SdkSender.sendRequest(Command.SEARCH_FEEDBACK, builder, callback, new SdkSender.IParser<PutSearchEntityResponse>() {
            @Override
            public PutSearchEntityResponse parse(byte[] bytes) throws IOException {
                SearchFeedbackResponse response = SearchFeedbackResponse.ADAPTER.decode(bytes);
                PutSearchEntityResponse putSearchEntitResponse = new PutSearchEntityResponse();
                return putSearchEntitResponse;
            }
        });
    }

    /**
     * Fetches the history asynchronously and joins each entity pair with the chatter, chat and
     * department data sent in the same reply.
     */
    @Override
    public void getAllSearchHistory(IGetDataCallback<List<SearchHistory>> callback) {
        GetSearchHistoryEntityRequest.Builder builder = new GetSearchHistoryEntityRequest.Builder();
        SdkSender.sendRequest(Command.GET_SEARCH_HISTORY_ENTITY, builder, callback, new SdkSender.IParser<List<SearchHistory>>() {
            @Override
            public List<SearchHistory> parse(byte[] bytes) throws IOException {
                GetSearchHistoryEntityResponse response = GetSearchHistoryEntityResponse.ADAPTER.decode(bytes);
                Entity entity = response.entity;
                List<EntityPair> pairs = response.pairs;

                // With no entity block, all three lookup maps are empty, so entries are still
                // built but hold a null chatter, chat or department name.
                Map<String, Chatter> chatterMap = entity != null ? chatterParser.parseChatterMap(entity.chatters) : new HashMap<>();
                Map<String, Chat> chatMap = entity != null ? chatParser.parseChatMap(entity.chats) : new HashMap<>();
                Map<String, String> departmentMap = entity != null ? ModelParserSearch.convertDepartments(entity.departments) : new HashMap<>();

                List<SearchHistory> searchHistoryList = new ArrayList<>();
                SearchHistory searchHistory;
                // One clock reading is shared by all entries, so their update times differ only by
                // their position in the reply.
                long baseTime = System.currentTimeMillis();
                if (pairs != null) {
                    int len = pairs.size();
                    for (int i = 0; i < len; i++) {
                        EntityPair entityPair = pairs.get(i);
                        searchHistory = null;
                        String id = entityPair.entity_id;
                        // Only CHATTER and CHAT pairs become history entries, and any other type
                        // is skipped. An id missing from its map still yields an entry, holding a
                        // null chatter or chat.
                        switch (entityPair.type) {
                            case CHATTER:
                                searchHistory = new SearchHistory();
                                searchHistory.setChatter(chatterMap.get(id));
                                searchHistory.setDepartmentName(departmentMap.get(entityPair.department_id));
                                break;
                            case CHAT:
                                searchHistory = new SearchHistory();
                                searchHistory.setChat(chatMap.get(id));
                                break;
                            default:
                                break;
                        }
                        if (searchHistory != null) {
                            // Earlier pairs get later times, so sorting newest first keeps the
                            // reply's order; with three pairs and base time T, the times are T+3,
                            // T+2 and T+1.
                            searchHistory.setUpdateTime(baseTime + (len - i));
                            searchHistoryList.add(searchHistory);
                        }
                    }
                }

                return searchHistoryList;
            }
        });
    }

    /**
     * Sends a delete for one entity id with the DELETE_SEARCH_HISTORY_ENTITY command.
     */
    @Override
    public void deleteSearchHistory(String entityId, IGetDataCallback<DeleteSearchEntitieResponse> callback) {
        DeleteSearchHistoryEntityRequest.Builder builder = new DeleteSearchHistoryEntityRequest.Builder().setEntityId(entityId);
        SdkSender.sendRequest(Command.DELETE_SEARCH_HISTORY_ENTITY, builder, callback, new SdkSender.IParser<DeleteSearchEntitieResponse>() {
            @Override
            public DeleteSearchEntitieResponse parse(byte[] bytes) throws IOException {
                DeleteSearchHistoryEntityResponse response = DeleteSearchHistoryEntityResponse.ADAPTER.decode(bytes);
                DeleteSearchEntitieResponse deleteSearchEntitieResponse = new DeleteSearchEntitieResponse();
                return deleteSearchEntitieResponse;
            }
        });
    }

    /**
     * Unlike getAllSearchHistory, this waits for a synchronous request, so the callback runs on
     * the calling thread before this method returns.
     */
    @Override
    public void getSearchHistory(int count, IGetDataCallback<List<SearchHistory>> callback) {
        List<SearchHistory> searchHistories = loadRecentHistory(count);
        if (callback != null) {
            callback.onSuccess(searchHistories);
        }
    }

    /**
     * A count of zero or less returns an empty list without sending anything; any positive count
     * sends the same history request.
     */
    private List<SearchHistory> loadRecentHistory(int count) {
        List<SearchHistory> searchHistories = new ArrayList<>();
        if (count <= 0) {
            return searchHistories;
        }
        GetSearchHistoryEntityRequest.Builder builder = new GetSearchHistoryEntityRequest.Builder();
        return SdkSender.sendRequestSync(Command.GET_SEARCH_HISTORY_ENTITY, builder, new SdkSender.IParser<List<SearchHistory>>() {
            @Override
            public List<SearchHistory> parse(byte[] bytes) throws IOException {
                GetSearchHistoryEntityResponse response = GetSearchHistoryEntityResponse.ADAPTER.decode(bytes);
                Entity entity = response.entity;
                List<EntityPair> pairs = response.pairs;

                // The lookups are built as in getAllSearchHistory, so a reply without an entity
                // block gives empty maps.
                Map<String, Chatter> chatterMap = entity != null ? chatterParser.parseChatterMap(entity.chatters) : new HashMap<>();
                Map<String, Chat> chatMap = entity != null ? chatParser.parseChatMap(entity.chats) : new HashMap<>();
                Map<String, String> departmentMap = entity != null ? ModelParserSearch.convertDepartments(entity.departments) : new HashMap<>();

                List<SearchHistory> searchHistoryList = new ArrayList<>();
                SearchHistory searchHistory;
                long baseTime = System.currentTimeMillis();
                if (pairs != null) {
                    int len = pairs.size();
                    for (int i = 0; i < len; i++) {
                        EntityPair entityPair = pairs.get(i);
                        searchHistory = null;
                        String id = entityPair.entity_id;
                        switch (entityPair.type) {
                            case CHATTER:
                                searchHistory = new SearchHistory();
                                searchHistory.setChatter(chatterMap.get(id));
                                searchHistory.setDepartmentName(departmentMap.get(entityPair.department_id));
                                break;
                            case CHAT:
                                searchHistory = new SearchHistory();
                                // Chat entries here also record cross-tenant state, which is false
                                // when the chat id is not in the reply's chat map.
                                Chat chat = chatMap.get(id);
                                searchHistory.setChat(chat);
                                searchHistory.setCrossTenant(chat != null && chat.isCrossTenant());
                                break;
                            default:
                                break;
                        }
                        if (searchHistory != null) {
                            // Update times follow the same position rule as in
                            // getAllSearchHistory, with the first pair getting the latest time.
                            searchHistory.setUpdateTime(baseTime + (len - i));
                            searchHistoryList.add(searchHistory);
                        }
                    }
                }

                return searchHistoryList;
            }
        });
    }
}
