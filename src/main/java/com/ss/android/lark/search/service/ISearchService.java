/*
 * Declares the search operations, each returning void and delivering its outcome through the
 * IGetDataCallback passed last. Twenty of the methods page with an offset, and most also take a
 * count. Their variants narrow a search by a chat id, a chatter id list, a boolean flag or a
 * meeting id. The remaining methods read or delete search history and submit feedback.
 */
package com.ss.android.lark.search.service;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.search.service.entity.DeleteSearchEntitieResponse;
import com.ss.android.lark.search.service.entity.Feedback;
import com.ss.android.lark.search.service.entity.PutSearchEntityResponse;
import com.ss.android.lark.search.service.entity.Scene;
import com.ss.android.lark.search.service.entity.SearchHistory;
import com.ss.android.lark.search.service.entity.SearchResponse;
import com.ss.android.lark.search.service.entity.VideoChatSearchChatters;

import java.util.List;

public interface ISearchService {
    /**
     * The type code is a bare int, and this method takes no count, unlike the query-based
     * variants.
     */
    void searchByTypeAndQuery(int type, int offset, String query, IGetDataCallback<SearchResponse> callback);

    void getSearchHistory(int entityType, IGetDataCallback<List<SearchHistory>> callback);

    void getAllSearchHistory(IGetDataCallback<List<SearchHistory>> callback);

    void searchByQuery(String query, int offset,int count,IGetDataCallback<SearchResponse> callback);

    void searchByQueryAndScope(String query, int offset,int count,String chatId,IGetDataCallback<SearchResponse> callback);

    void searchByQueryAndIds(String query, int offset,int count,List<String> chattersId,IGetDataCallback<SearchResponse> callback);

    /**
     * Flag is a bare boolean passed alongside the chatter id list; the signature gives it no
     * meaning of its own.
     */
    void searchByQueryIdsAndFlag(String query, int offset,int count,List<String> chattersId, boolean Flag, IGetDataCallback<SearchResponse> callback);

    void searchByQueryWithFlag(String query, int offset,int count, boolean isThread,IGetDataCallback<SearchResponse> callback);

    void deleteSearchHistory(String entityId, IGetDataCallback<DeleteSearchEntitieResponse> callback);

    /**
     * Feedback goes out as one list for a single query and scene, answered with a
     * PutSearchEntityResponse.
     */
    void putSearchFeedback(String query, Scene scene, List<Feedback> feedbacks, IGetDataCallback<PutSearchEntityResponse> callback);

    /**
     * This is the only search whose callback gets VideoChatSearchChatters, which wraps a
     * SearchResponse with per-chatter maps.
     */
    void searchVideoChatChatters(String query, String meetingId, int offset, int count, IGetDataCallback<VideoChatSearchChatters> callback);

    /**
     * It takes the same inputs as searchByQueryWithFlag, but the flag comes before offset, so
     * argument order differs between the two.
     */
    void searchChatsByFlag(String query,boolean isThread, int offset, int count, IGetDataCallback<SearchResponse> callback);

    /**
     * The loadMore methods mirror searchByTypeAndQuery, searchByQuery, searchByQueryAndScope and
     * searchByQueryWithFlag parameter for parameter.
     */
    void loadMoreByTypeAndQuery(int type, int offset, String query, IGetDataCallback<SearchResponse> callback);

    void loadMoreByQuery(String query, int offset,int count,IGetDataCallback<SearchResponse> callback);

    void loadMoreByQueryAndScope(String query, int offset,int count,String chatId,IGetDataCallback<SearchResponse> callback);

    void loadMoreByQueryWithFlag(String query, int offset,int count,boolean isThread, IGetDataCallback<SearchResponse> callback);

    /**
     * The recommended variants share the query and paging pair, adding either a chat id or an
     * isQuickSearch flag.
     */
    void searchRecommended(String query, int offset,int count, IGetDataCallback<SearchResponse> callback);

    void searchRecommendedWithScope(String query, int offset,int count,String chatId, IGetDataCallback<SearchResponse> callback);

    void searchRecommendedWithFlag(String query, int offset,int count, boolean isQuickSearch,IGetDataCallback<SearchResponse> callback);

    /**
     * The five per-kind searches below share one signature: query, offset, count and a
     * SearchResponse callback.
     */
    void searchMessages(String query, int offset, int count, IGetDataCallback<SearchResponse> callback);

    void searchDocs(String query, int offset, int count, IGetDataCallback<SearchResponse> callback);

    void searchThreads(String query, int offset, int count, IGetDataCallback<SearchResponse> callback);

    void searchChats(String query, int offset, int count, IGetDataCallback<SearchResponse> callback);

    void searchChatters(String query, int offset, int count, IGetDataCallback<SearchResponse> callback);
}
