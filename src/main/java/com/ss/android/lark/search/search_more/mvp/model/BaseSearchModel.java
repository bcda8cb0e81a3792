/*
 * Keeps the paging state of one "search more" screen: the query, the hits shown so far, where the
 * next page starts and whether more pages exist. The constructor registers the scene's searcher
 * with the SearchController singleton and seeds that state from the bundle. search picks a
 * first-page or next-page request by whether the offset is zero. Its callback moves the offset and
 * hasMore only for answers to the latest query. The other methods hand their calls to the chat,
 * feed and search modules, and most route answers through the callback manager.
 */
package com.ss.android.lark.search.search_more.mvp.model;

import android.os.Bundle;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.data.viewdata.BaseSearchViewData;
import com.ss.android.lark.search.search_more.controller.SearchController;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchModelContract;
import com.ss.android.lark.search.service.ISearchModule;
import com.ss.android.lark.search.service.entity.BaseSearchInfo;
import com.ss.android.lark.search.service.entity.Feedback;
import com.ss.android.lark.search.service.entity.PutSearchEntityResponse;
import com.ss.android.lark.search.service.entity.Scene;
import com.ss.android.lark.search.service.entity.SearchResponse;
import com.ss.android.mvp.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the hits of one result type. The screen opens with the hits the search page had
 * already found (the "search/origin_data" extra); each search asks the searcher registered for the
 * scene for the next page.
 */
public abstract class BaseSearchModel extends BaseModel implements ISearchModelContract.IBaseSearchModel {
    /**
     * Number of hits asked for per request, for the first page and for each later one.
     */
    private static final int PAGE_SIZE = 20;

    private final Scene.Type sceneType;
    private final String searchQuery;
    /**
     * getSearchResults returns this list itself, not a copy, so changes made by callers show here.
     * search neither clears nor appends to it.
     */
    private final List<BaseSearchViewData> searchResults = new ArrayList<>();
    /**
     * Query of the latest search call; answers are checked against it so that stale ones are
     * dropped.
     */
    private String query;
    /**
     * Index of the next hit to request. It starts at the number of seeded hits, and each current
     * answer sets it to its request's start plus the hits it returned.
     */
    private int offset;
    /**
     * Stays false when no seed data came; after that, each answer to the latest query sets it.
     */
    private boolean hasMore;

    public BaseSearchModel(Bundle bundle, Scene.Type sceneType, SearchController.ISearcher searcher) {
        this.sceneType = sceneType;
        // The searcher is stored in the controller keyed by scene, and search looks it up there on
        // each call.
        SearchController.getInstance().register(sceneType, searcher);
        // A null bundle and a missing extra both leave an empty query, no hits and hasMore false.
        SearchMoreInitData data = bundle == null ? null : (SearchMoreInitData) bundle.getSerializable("search/origin_data");
        if (data != null) {
            searchQuery = data.searchKey;
            if (data.initDataList != null) {
                searchResults.addAll(data.initDataList);
            }
            // Example: a total of 45 with 20 seeded hits gives hasMore true.
            hasMore = data.total > searchResults.size();
        } else {
            searchQuery = "";
        }
        query = searchQuery;
        // Paging resumes after the seeded hits, so the next request for the same query does not
        // fetch them again; with 20 seeded hits, search asks for the page from 20.
        offset = searchResults.size();
    }

    @Override
    public String getQuery() {
        return query;
    }

    @Override
    public String getSearchQuery() {
        return searchQuery;
    }

    @Override
    public List<BaseSearchViewData> getSearchResults() {
        return searchResults;
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public Scene.Type getSceneType() {
        return sceneType;
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public void search(final String query, final IGetDataCallback<List<BaseSearchInfo>> callback) {
        this.query = query;
        // The start is captured now, so the answer computes the new offset from its own request
        // even if setOffset changes the field meanwhile.
        final int from = offset;
        SearchController.ISearcher searcher = SearchController.getInstance().getSearcher(sceneType);
        IGetDataCallback<SearchResponse> pageCallback = new IGetDataCallback<SearchResponse>() {
            @Override
            public void onSuccess(SearchResponse response) {
                // an answer to an older query is dropped
                if (!query.equals(BaseSearchModel.this.query)) {
                    return;
                }
                // A null list counts as an empty page, which leaves the offset at the request's
                // start.
                List<BaseSearchInfo> hits = response.getMetaList() == null
                        ? new ArrayList<BaseSearchInfo>() : response.getMetaList();
                // Example: a request from 20 that returns 20 hits sets the offset to 40.
                offset = from + hits.size();
                hasMore = response.isHasMore();
                callback.onSuccess(hits);
            }

            @Override
            public void onError(ErrorResult err) {
                // Errors are passed on without the query check that successes get.
                callback.onError(err);
            }
        };
        // Offset zero asks for a first page; any other offset asks for the page after it.
        if (from == 0) {
            searcher.search(query, from, PAGE_SIZE, getCallbackManager().addProxyCallback(pageCallback));
        } else {
            searcher.searchMore(query, from, PAGE_SIZE, getCallbackManager().addProxyCallback(pageCallback));
        }
    }

    @Override
    public void sendFeedback(String query, List<Feedback> feedbacks) {
        // The feedback goes out with a scene whose id is empty, and both outcomes of the call are
        // ignored.
        LarkModuleManager.getModule(ISearchModule.class).getSearchService().putSearchFeedback(query,
                new Scene("", sceneType), feedbacks, new IGetDataCallback<PutSearchEntityResponse>() {
                    @Override
                    public void onSuccess(PutSearchEntityResponse data) {
                    }

                    @Override
                    public void onError(ErrorResult err) {
                    }
                });
    }

    @Override
    public void getChatById(String chatId, IGetDataCallback<Chat> callback) {
        // The chat reaches the caller through the callback manager's wrapper, not directly.
        LarkModuleManager.getModule(IChatModule.class).getChatService().fetchChat(chatId,
                getCallbackManager().wrapAndAddCallback(callback));
    }

    @Override
    public void updateFeedCard(String id, FeedCard.Type type) {
        LarkModuleManager.getModule(IFeedModule.class).getFeedService().updateFeedCard(id, type);
    }

    /**
     * What the search page hands to the "search more" screen: the query, the hits it has shown,
     * how many there are in all, where the screen was opened from and how it is laid out.
     */
    public static class SearchMoreInitData implements Serializable {
        public String searchKey;
        /**
         * Compared with the size of the seeded list to set hasMore.
         */
        public int total;
        public int fromType;
        /**
         * May be null, in which case the model starts with no hits.
         */
        public List<? extends BaseSearchViewData> initDataList;
        public boolean isSearchMainPage;
        public int translateY;
    }
}
