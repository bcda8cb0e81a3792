/*
 * Runs the screen's searches by sending one key to several search-service calls, one per result
 * scene, and merging the replies into a MultiSearchResult. Each search gets its own
 * ConcurrentHashMap of scene slots. Each reply or error fills its slot, and the leading filled
 * slots are then passed on, so the caller can receive several partial results per search. The
 * searchKey field holds the latest query, and replies for older keys are dropped. The other
 * methods are thin wrappers over services resolved in the constructor, with callbacks registered
 * through the base model's callback manager.
 */
package com.ss.android.lark.search.search_entrance.search_result.mvp;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.doc.IDocService;
import com.ss.android.lark.doc.IDocs;
import com.ss.android.lark.doc.entity.DocFeed;
import com.ss.android.lark.doc.entity.DocType;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.IBoxHint;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.feed.IFeedService;
import com.ss.android.lark.http.netstate.NetworkUtils;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;
import com.ss.android.lark.navigator.IUrlNavigator;
import com.ss.android.lark.oncall.IOnCallModule;
import com.ss.android.lark.search.hitpoint.SearchHitPointManager;
import com.ss.android.lark.search.search_entrance.search_result.data.MultiSearchResultWrapper;
import com.ss.android.lark.search.service.ISearchModule;
import com.ss.android.lark.search.service.ISearchService;
import com.ss.android.lark.search.service.entity.Feedback;
import com.ss.android.lark.search.service.entity.MultiSearchResult;
import com.ss.android.lark.search.service.entity.PutSearchEntityResponse;
import com.ss.android.lark.search.service.entity.Scene;
import com.ss.android.lark.search.service.entity.SearchResponse;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;
import com.ss.android.lark.statistics.search.SearchHitPoint;
import com.ss.android.mvp.BaseModel;
import com.ss.android.util.CollectionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public class SearchResultModel extends BaseModel implements ISearchResultContract.IModel {
    private ISearchService searchService;
    private IChatService chatService;
    private IChatterService chatterService;
    private IUrlNavigator urlNavigator;
    private IBoxHint boxHint;
    private IFeedService feedService;
    private IDocService docService;
    private IAccountManager accountManager;
    private IMessageService messageService;
    /**
     * Maps each local slot from LOCAL_SEARCH_TYPE to its scene type; that scene type's number
     * becomes the key in the merged result map. It is filled once in the constructor.
     */
    private SparseArray<Scene.Type> localSceneTypes = new SparseArray<>();
    /**
     * Maps each network slot from NET_SEARCH_TYPE to its scene type, in the same way as the local
     * table.
     */
    private SparseArray<Scene.Type> netSceneTypes = new SparseArray<>();
    /**
     * Latest key searched. Each reply handler compares its captured key against this field, so
     * replies for an earlier key are ignored.
     */
    private String searchKey;
    /**
     * True until the presenter clears it; resetSearchStateIfEmpty restores it when the key becomes
     * empty.
     */
    private boolean firstLoad = true;
    //0 表示全局搜索
    private int searchLocation;

    private final String logTag = "SearchResultModel";
    /**
     * Slot numbers for local searches. They must stay 0-based and consecutive, because
     * notifyLocalResults walks slots from 0 and stops at the first missing one.
     */
    public @interface LOCAL_SEARCH_TYPE{
        int LOCAL_CHATTER = 0;
        int LOCAL_CHAT = 1;
        int LOCAL_MESSAGE = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface NET_SEARCH_TYPE{
        int NET_CHATTER = 0;
        int NET_CHAT = 1;
        int NET_ONCALL = 2;
        int NET_MESSAGE = 3;
        int NET_DOCS = 4;
        int NET_BOX = 5;
    }


    /**
     * The bundle must be non-null. The search location defaults to 0, which isGlobalSearch treats
     * as global search. Services are resolved before the scene tables are built.
     */
    public SearchResultModel(Bundle bundle) {
        searchKey = bundle.getString("search_result/search_key");
        searchLocation = bundle.getInt("search_result/search_location", 0);
        initModules();
        initScenes();
    }

    private void initScenes() {
        initLocalScenes();
        initNetScenes();
    }

    private void initLocalScenes() {
        localSceneTypes.put(LOCAL_SEARCH_TYPE.LOCAL_CHATTER, Scene.Type.SEARCH_CHATTERS);
        localSceneTypes.put(LOCAL_SEARCH_TYPE.LOCAL_CHAT, Scene.Type.SEARCH_CHATS);
        localSceneTypes.put(LOCAL_SEARCH_TYPE.LOCAL_MESSAGE, Scene.Type.SEARCH_MESSAGES);
    }

    private void initNetScenes() {
        netSceneTypes.put(NET_SEARCH_TYPE.NET_CHATTER, Scene.Type.SEARCH_CHATTERS);
        netSceneTypes.put(NET_SEARCH_TYPE.NET_CHAT, Scene.Type.SEARCH_CHATS);
        netSceneTypes.put(NET_SEARCH_TYPE.NET_ONCALL, Scene.Type.SEARCH_ONCALL);
        netSceneTypes.put(NET_SEARCH_TYPE.NET_MESSAGE, Scene.Type.SEARCH_MESSAGES);
        netSceneTypes.put(NET_SEARCH_TYPE.NET_DOCS, Scene.Type.SEARCH_DOC);
        netSceneTypes.put(NET_SEARCH_TYPE.NET_BOX, Scene.Type.SEARCH_BOX);
    }

    /**
     * Resolves every service once, up front; the search and fetch methods assume all of these
     * fields are set.
     */
    private void initModules() {
        IChatModule chatModule = LarkModuleManager.getModule(IChatModule.class);
        IFeedModule feedModule = LarkModuleManager.getModule(IFeedModule.class);
        boxHint = feedModule.getBoxHint();
        feedService = feedModule.getFeedService();
        chatService = chatModule.getChatService();
        messageService = chatModule.getMessageService();
        chatterService = chatModule.getChatterService();
        accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        searchService = LarkModuleManager.getModule(ISearchModule.class).getSearchService();
        docService = LarkModuleManager.getModule(IDocModule.class).getDocService();
        urlNavigator = LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator();
    }

    @Override
    public void create() {
        super.create();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public String getSearchKey() {
        return searchKey;
    }

    @Override
    public boolean isFirstLoad() {
        return firstLoad;
    }

    @Override
    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    @Override
    public void searchLocal(String searchKey, IGetDataCallback<MultiSearchResultWrapper> callback) {
        // Overwriting the field first makes any pending replies for the previous key fail the key
        // check in onLocalResult and onLocalError.
        this.searchKey = searchKey;
        // One map per search, shared by all of its scene replies, so each reply merges with the
        // slots already filled.
        ConcurrentHashMap<Integer, Pair<Scene.Type, SearchResponse>> concurrentResults = new ConcurrentHashMap<>();
        searchLocalChatters(searchKey, concurrentResults, wrapResultCallback(callback));
        searchLocalChats(searchKey, concurrentResults, wrapResultCallback(callback));
        // Message search runs only in global search (location 0), which gives three local slots
        // instead of two and matches expectedLocalCount.
        if(isGlobalSearch()){
            searchLocalMessages(searchKey, concurrentResults, wrapResultCallback(callback));
        }
    }

    /**
     * Wraps each merged local result in a MultiSearchResultWrapper tagged with source 0 before it
     * reaches the presenter's callback.
     */
    private IGetDataCallback<MultiSearchResult> wrapResultCallback(IGetDataCallback<MultiSearchResultWrapper> callback){
        return new IGetDataCallback<MultiSearchResult>() {
            @Override
            public void onSuccess(MultiSearchResult data) {
                if(callback != null){
                    MultiSearchResultWrapper wrapper = new MultiSearchResultWrapper();
                    wrapper.setSearchResult(data);
                    //0：本地结果
                    wrapper.setSource(0);
                    callback.onSuccess(wrapper);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {

            }
        };
    }

    /**
     * Builds the reply handler for one local scene and registers it with the base model's callback
     * manager. It captures the key and slot, so each reply lands in the right slot and is checked
     * against the current key.
     */
    private IGetDataCallback<SearchResponse> createLocalCallback(String searchKey,
                                                                 final @LOCAL_SEARCH_TYPE int searchType,
                                                                 ConcurrentHashMap<Integer, Pair<Scene.Type, SearchResponse>>
                                                                         concurrentResults,
                                                                 IGetDataCallback<MultiSearchResult> callback) {
        return getCallbackManager().wrapAndAddCallback(new IGetDataCallback<SearchResponse>() {
            @Override
            public void onSuccess(SearchResponse data) {
                onLocalResult(searchKey, data, searchType, concurrentResults, callback);
                // Logged after merging. The line shows both the model's current key and the
                // reply's key, which differ when the reply is stale.
                Log.i(logTag, "LOCAL_" + localSceneTypes.get(searchType).toString()
                        + ": [current key = " + SearchResultModel.this.searchKey
                        + ", response key = " + data.getSearchKey()
                        + ", response size = " + countResults(data) + "]");
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e(logTag, errorResult.getErrorMsg());
                // An error still fills the slot, with an empty response, so the run of slots can
                // complete and the offline-empty case in notifyLocalResults can still fire.
                onLocalError(searchKey, searchType, concurrentResults, callback);
            }
        });
    }

    private void searchLocalChatters(String searchKey,
                                     ConcurrentHashMap<Integer, Pair<Scene.Type, SearchResponse>> concurrentResults,
                                     IGetDataCallback<MultiSearchResult> callback) {
        searchService.searchThreads(searchKey, 0, 10,
                createLocalCallback(searchKey, LOCAL_SEARCH_TYPE.LOCAL_CHATTER, concurrentResults, callback));
    }

    private void searchLocalChats(String searchKey,
                                     ConcurrentHashMap<Integer, Pair<Scene.Type, SearchResponse>> concurrentResults,
                                     IGetDataCallback<MultiSearchResult> callback) {
        searchService.searchChats(searchKey, 0, 10,
                createLocalCallback(searchKey, LOCAL_SEARCH_TYPE.LOCAL_CHAT, concurrentResults, callback));
    }

    private void searchLocalMessages(String searchKey,
                                     ConcurrentHashMap<Integer, Pair<Scene.Type, SearchResponse>> concurrentResults,
                                     IGetDataCallback<MultiSearchResult> callback) {
        searchService.searchChatters(searchKey, 0, 10, createLocalCallback(searchKey, LOCAL_SEARCH_TYPE.LOCAL_MESSAGE, concurrentResults, callback));
    }

    private void onLocalResult(String searchKey,
                               SearchResponse result,
                               @LOCAL_SEARCH_TYPE int searchType,
                               ConcurrentHashMap<Integer, Pair<Scene.Type, SearchResponse>> concurrentResults,
                               IGetDataCallback<MultiSearchResult> callback) {
        // Drops a reply whose captured key no longer matches the latest key, for example a reply
        // for "ab" arriving after "abc" was searched.
        if (!TextUtils.equals(this.searchKey, searchKey)) {
            return;
        }
        // A second reply for the same slot overwrites the first.
        concurrentResults.put(searchType, Pair.create(localSceneTypes.get(searchType), result));
        // The reply's own key becomes the key of the merged result.
        notifyLocalResults(result.getSearchKey(), concurrentResults, callback);
    }

    private void onLocalError(String searchKey,
                              @LOCAL_SEARCH_TYPE int searchType,
                              ConcurrentHashMap<Integer, Pair<Scene.Type, SearchResponse>> concurrentResults,
                              IGetDataCallback<MultiSearchResult> callback) {
        if (!TextUtils.equals(this.searchKey, searchKey)) {
            return;
        }
        // An empty response tagged with the current key fills the failed scene's slot.
        SearchResponse searchResponse = new SearchResponse();
        searchResponse.setSearchKey(this.searchKey);
        concurrentResults.put(searchType, Pair.create(localSceneTypes.get(searchType)
                , searchResponse));
        notifyLocalResults(searchResponse.getSearchKey(), concurrentResults, callback);
    }

    private void notifyLocalResults(String searchKey,
                                    ConcurrentHashMap<Integer, Pair<Scene.Type, SearchResponse>> concurrentResults,
                                    IGetDataCallback<MultiSearchResult> callback) {
        // Walks slots from 0 upward and stops at the first unfilled one, so only a leading run is
        // passed on. With slots 0 and 2 filled, size() is 2: i=0 is added and i=1 breaks, so slot
        // 2 waits until slot 1 arrives. Map keys are scene type numbers, not slot numbers.
        Map<Integer, SearchResponse> result = new HashMap<>();
        for(int i = 0; i< concurrentResults.size(); i++){
            Pair<Scene.Type, SearchResponse> pair = concurrentResults.get(i);
            if(pair != null) {
                result.put(pair.first.getNumber(), pair.second);
            }else{
                break;
            }
        }
        if (callback != null) {
            MultiSearchResult data = new MultiSearchResult();
            data.setSearchKey(searchKey);
            data.setResults(result);
            // A non-empty merge is sent at once, even when it is partial. An all-empty merge is
            // sent only when every expected slot is filled and the network is unavailable; any
            // other empty local merge is withheld.
            if(!isResultEmpty(result)) {
                callback.onSuccess(data);
            }else if(result.size() == expectedLocalCount() && !NetworkUtils.isNetworkAvailable(CommonConstants.getAppContext())){
                //本地搜索结果为空，网络也不可用
                callback.onSuccess(data);
            }
        }
    }

    /**
     * Returns true for a null or empty map, or when every response is null or reports itself
     * empty; a single non-empty response is enough to return false.
     */
    private boolean isResultEmpty(Map<Integer, SearchResponse> result){
        if(CollectionUtils.isEmpty(result)){
            return true;
        }
        Collection<SearchResponse> responses = result.values();
        for(SearchResponse response : responses){
            if(response != null && !response.isEmpty()){
                return false;
            }
        }
        return true;
    }

    private boolean isGlobalSearch(){
        return searchLocation == 0;
    }

    /**
     * Number of slots a complete local search fills: 3 in global search, otherwise 2 (the chatter
     * and chat slots).
     */
    private int expectedLocalCount(){
        //是否是全局搜索
        return isGlobalSearch() ? 3 : 2;
    }

    /**
     * Number of slots a complete network search fills: 6 in global search, otherwise 3 (the
     * chatter, chat and on-call slots that searchRemote starts).
     */
    private int expectedNetCount(){
        //是否是全局搜索
        return isGlobalSearch() ? 6 : 3;
    }

    @Override
    public void searchRemote(String searchKey, IGetDataCallback<MultiSearchResultWrapper> callback) {
        this.searchKey = searchKey;
        ConcurrentHashMap<Integer, Pair<Scene.Type, SearchResponse>> concurrentResults = new ConcurrentHashMap<>();
        // Start time shared by every scene callback of this search; reportHitPoint measures each
        // merged result against it.
        long now = System.currentTimeMillis();
        searchNetChatters(searchKey, concurrentResults, createTimedCallback(now, callback));
        searchNetChats(searchKey, concurrentResults, createTimedCallback(now, callback));
        searchNetOnCall(searchKey, concurrentResults, createTimedCallback(now, callback));
        // Message, doc and box searches run only in global search, which matches expectedNetCount.
        if(isGlobalSearch()){
            searchNetMessages(searchKey, concurrentResults, createTimedCallback(now, callback));
            searchNetDocs(searchKey, concurrentResults, createTimedCallback(now, callback));
            searchNetBox(searchKey, concurrentResults, createTimedCallback(now, callback));
        }
    }

    /**
     * Records timing for each merged network result, then wraps it with source 1. Because merges
     * can arrive several times, one search can record timing more than once.
     */
    private IGetDataCallback<MultiSearchResult> createTimedCallback(long timeBenchmark, IGetDataCallback<MultiSearchResultWrapper> callback){
        return new IGetDataCallback<MultiSearchResult>() {
            @Override
            public void onSuccess(MultiSearchResult data) {
                reportHitPoint(data, timeBenchmark);
                if(callback != null){
                    MultiSearchResultWrapper wrapper = new MultiSearchResultWrapper();
                    wrapper.setSearchResult(data);
                    //1：网络结果
                    wrapper.setSource(1);
                    callback.onSuccess(wrapper);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {

            }
        };
    }

    private IGetDataCallback<SearchResponse> createNetCallback(String searchKey,
                                                               final @NET_SEARCH_TYPE int searchType,
                                                                 ConcurrentHashMap<Integer, Pair<Scene.Type, SearchResponse>> concurrentResults,
                                                                 IGetDataCallback<MultiSearchResult> callback) {
        return getCallbackManager().wrapAndAddCallback(new IGetDataCallback<SearchResponse>() {
            @Override
            public void onSuccess(SearchResponse data) {
                onNetResult(searchKey, data, searchType, concurrentResults, callback);
                Log.i(logTag, "NET_" + netSceneTypes.get(searchType).toString()
                        + ": [current key = " + SearchResultModel.this.searchKey
                        + ", response key = " + data.getSearchKey()
                        + ", response size = " + countResults(data) + "]");
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e(logTag, errorResult.getErrorMsg());
                // As on the local path, an error fills the slot with an empty response, so the
                // network run of slots can still complete.
                onNetError(searchKey, searchType, concurrentResults, callback);
            }
        });
    }

    private void searchNetChatters(String searchKey,
                                     ConcurrentHashMap<Integer, Pair<Scene.Type, SearchResponse>> concurrentResults,
                                     IGetDataCallback<MultiSearchResult> callback) {
        searchService.searchByQueryWithFlag(searchKey, 0, 10, true,
                createNetCallback(searchKey, NET_SEARCH_TYPE.NET_CHATTER, concurrentResults, callback));
    }

    private void searchNetChats(String searchKey,
                                     ConcurrentHashMap<Integer, Pair<Scene.Type, SearchResponse>> concurrentResults,
                                     IGetDataCallback<MultiSearchResult> callback) {
        searchService.loadMoreByQueryWithFlag(searchKey, 0, 10, true,
                createNetCallback(searchKey, NET_SEARCH_TYPE.NET_CHAT, concurrentResults, callback));
    }

    private void searchNetOnCall(String searchKey,
                                     ConcurrentHashMap<Integer, Pair<Scene.Type, SearchResponse>> concurrentResults,
                                     IGetDataCallback<MultiSearchResult> callback) {
        searchService.searchDocs(searchKey, 0, 10,
                createNetCallback(searchKey, NET_SEARCH_TYPE.NET_ONCALL, concurrentResults, callback));
    }

    private void searchNetMessages(String searchKey,
                                     ConcurrentHashMap<Integer, Pair<Scene.Type, SearchResponse>> concurrentResults,
                                     IGetDataCallback<MultiSearchResult> callback) {
        searchService.searchByQuery(searchKey, 0, 10,
                createNetCallback(searchKey, NET_SEARCH_TYPE.NET_MESSAGE, concurrentResults, callback));
    }

    private void searchNetDocs(String searchKey,
                                     ConcurrentHashMap<Integer, Pair<Scene.Type, SearchResponse>> concurrentResults,
                                     IGetDataCallback<MultiSearchResult> callback) {
        searchService.loadMoreByQuery(searchKey, 0, 10,
                createNetCallback(searchKey, NET_SEARCH_TYPE.NET_DOCS, concurrentResults, callback));
    }

    private void searchNetBox(String searchKey,
                                     ConcurrentHashMap<Integer, Pair<Scene.Type, SearchResponse>> concurrentResults,
                                     IGetDataCallback<MultiSearchResult> callback) {
        searchService.searchRecommended(searchKey, 0, 10,
                createNetCallback(searchKey, NET_SEARCH_TYPE.NET_BOX, concurrentResults, callback));
    }

    private void onNetResult(String searchKey,
                               SearchResponse result,
                               @NET_SEARCH_TYPE int searchType,
                               ConcurrentHashMap<Integer, Pair<Scene.Type, SearchResponse>> concurrentResults,
                               IGetDataCallback<MultiSearchResult> callback) {
        // Same stale-key check as the local path: replies for a replaced key are discarded.
        if (!TextUtils.equals(this.searchKey, searchKey)) {
            return;
        }
        concurrentResults.put(searchType, Pair.create(netSceneTypes.get(searchType), result));
        notifyNetResults(result.getSearchKey(), concurrentResults, callback);
    }

    private void onNetError(String searchKey,
                              @NET_SEARCH_TYPE int searchType,
                              ConcurrentHashMap<Integer, Pair<Scene.Type, SearchResponse>> concurrentResults,
                              IGetDataCallback<MultiSearchResult> callback) {
        if (!TextUtils.equals(this.searchKey, searchKey)) {
            return;
        }
        // An empty response tagged with the current key fills the failed network scene's slot.
        SearchResponse searchResponse = new SearchResponse();
        searchResponse.setSearchKey(this.searchKey);
        concurrentResults.put(searchType, Pair.create(netSceneTypes.get(searchType)
                , searchResponse));
        notifyNetResults(searchResponse.getSearchKey(), concurrentResults, callback);
    }

    private void notifyNetResults(String searchKey,
                                    ConcurrentHashMap<Integer, Pair<Scene.Type, SearchResponse>> concurrentResults,
                                    IGetDataCallback<MultiSearchResult> callback) {
        // Same leading-run walk as notifyLocalResults: it stops at the first unfilled slot and
        // keys the map by scene type number.
        Map<Integer, SearchResponse> result = new HashMap<>();
        for(int i = 0; i< concurrentResults.size(); i++){
            Pair<Scene.Type, SearchResponse> pair = concurrentResults.get(i);
            if(pair != null) {
                result.put(pair.first.getNumber(), pair.second);
            }else{
                break;
            }
        }
        if (callback != null) {
            MultiSearchResult data = new MultiSearchResult();
            data.setSearchKey(searchKey);
            data.setResults(result);
            // Unlike the local path, a complete merge is sent even when every scene is empty, with
            // no network check. In a non-global search with three empty replies, only the third
            // reply triggers a callback.
            if(!isResultEmpty(result) || result.size() == expectedNetCount()) {
                callback.onSuccess(data);
            }
            // Statistics are reported only when the leading run reaches the expected count, that
            // is, for a complete merge.
            if(result.size() == expectedNetCount()){
                reportSearchStats(data);
            }
        }
    }

    @Override
    public void resetSearchStateIfEmpty(String searchKey) {
        //当文本框输入为空时，重置firstLoad为true
        if (TextUtils.isEmpty(searchKey)) {
            firstLoad = true;
        }
    }

    private void reportHitPoint(MultiSearchResult result, long timeBenchmark) {
        // Elapsed time since searchRemote started, narrowed to int. It is recorded only when the
        // merge has results, tagged as global search for location 0 and as in-contact search
        // otherwise.
        long costInMilliSec = System.currentTimeMillis() - timeBenchmark;
        if (result.hasResults()) {
            //记录搜索耗时
            SearchHitPointManager.getInstance().recordRenderTime(result.getSearchKey()
                    , searchLocation==0 ? SearchHitPointManager.FromType.SEARCH_ALL: SearchHitPointManager.FromType.SEARCH_IN_CONTACT
                    , (int) costInMilliSec);
        }
    }

    private void reportSearchStats(@NotNull MultiSearchResult result) {
        // Reports the key's length, "y" or "n" for whether any scene returned results, and a fixed
        // label.
        String isResult = isResultEmpty(result.getResults()) ? "n" : "y";
        SearchHitPoint.Companion.reportSearch(result.getSearchKey().length(), isResult, "all_results");
    }

    @Override
    public void fetchDocFeed(String url, String param, DocType docType,
                             IGetDataCallback<Void> callback) {
        // Looks up the doc feed and opens the document in every case: on success with the feed's
        // link and id when present, and on error with param and no id.
        docService.getDocFeeds(url, docType, getCallbackManager().wrapAndAddCallback(new IGetDataCallback<IDocService.DocFeedsResult>() {
            @Override
            public void onSuccess(IDocService.DocFeedsResult data) {
                // If no usable feed comes back, the document opens with param and an empty id.
                String newUrl = param;
                String docId = "";
                Map<String, DocFeed> feeds = data.getFeeds();
                if(feeds != null && !feeds.isEmpty()) {
                    // Only the first key in the feed map's iteration order is used; which key that
                    // is depends on the map the service returns.
                    String key = feeds.keySet().iterator().next();
                    DocFeed feed = feeds.get(key);
                    if(feed != null) {
                        if(!TextUtils.isEmpty(feed.getUrl())){
                            newUrl = feed.getUrl();
                        }
                        if(!TextUtils.isEmpty(feed.getId())) {
                            docId = feed.getId();
                        }
                    }
                }
                openDocument(newUrl, docId);
                if(callback != null){
                    // Success is reported with null after navigation has already started.
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                openDocument(param,"");
                if(callback != null){
                    callback.onError(errorResult);
                }
            }
        }));
    }

    @Override
    public void fetchChatter(String chatterId, IGetDataCallback<Chatter> callback) {
        // Passes the chatter result through unchanged; the wrapper only adds registration with the
        // callback manager and a null check on the caller's callback.
        chatterService.fetchChatter(chatterId, getCallbackManager().wrapAndAddCallback(new IGetDataCallback<Chatter>(){

            @Override
            public void onSuccess(Chatter data) {
                if(callback != null){
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if(callback != null){
                    callback.onError(errorResult);
                }
            }
        }));
    }

    @Override
    public void fetchChat(String chatId, IGetDataCallback<Chat> callback) {
        // Same pass-through as fetchChatter, applied to chats.
        chatService.fetchChat(chatId, getCallbackManager().wrapAndAddCallback(new IGetDataCallback<Chat>(){

            @Override
            public void onSuccess(Chat data) {
                if(callback != null){
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if(callback != null){
                    callback.onError(errorResult);
                }
            }
        }));
    }

    @Override
    public void fetchOnCallInfo(String chatId, IGetDataCallback<String> callback) {
        // The callback is registered before the user-id check, so the error path below also goes
        // through the registered wrapper.
        IGetDataCallback<String> proxyCallback = getCallbackManager().wrapAndAddCallback(callback);
        String userId = accountManager.getUserId();
        // An empty user id fails at once with an error, without calling the on-call module.
        if(!TextUtils.isEmpty(userId)) {
            LarkModuleManager.getModule(IOnCallModule.class).fetchOnCallChatId(userId, chatId, proxyCallback);
        }else{
            if(proxyCallback != null){
                proxyCallback.onError(new ErrorResult("login user id is empty"));
            }
        }
    }

    @Override
    public void updateFeedType(String chatId, FeedCard.Type type) {
        feedService.updateFeedCard(chatId, type);
    }

    @Override
    public void addChatToBox(Chat chat, String chatId) {
        boxHint.addToBox(chat, chatId);
    }

    @Override
    public void saveSearchHistory(String query, List<Feedback> feedbacks) {
        // Replies are not used; a failure is only logged.
        searchService.putSearchFeedback(query, null, feedbacks, getCallbackManager().wrapAndAddCallback(new IGetDataCallback<PutSearchEntityResponse>() {
            @Override
            public void onSuccess(PutSearchEntityResponse data) {
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("put search history: "+errorResult.getErrorMsg());
            }
        }));
    }

    private void openDocument(String url, String docId){
        // The feed card is marked as a doc only when a document id is known.
        if(!TextUtils.isEmpty(docId)){
            feedService.updateFeedCard(docId, FeedCard.Type.DOC);
        }
        //文档性能打点
        PerfeEnterChatMonitor.start("key_doc", PerfeEnterChatMonitor.PerfLoadChat.SourceType.SEARCH);
        IDocs docs = LarkModuleManager.getModule(IDocModule.class).getDocs();
        // Uses the plain link when the doc module returns no IDocs instance.
        String newUrl = docs != null? docs.buildDocUrl(url, docId) : url;
        urlNavigator.navigateWithFrom(CommonConstants.getAppContext(), newUrl, "lark");
    }

    /**
     * Returns the size of the response's meta list, or 0 for a null response or an empty list; it
     * is used only in the log lines.
     */
    private int countResults(SearchResponse response){
        if (response != null && !CollectionUtils.isEmpty(response.getMetaList())) {
            return response.getMetaList().size();
        } else {
            return 0;
        }
    }
}
