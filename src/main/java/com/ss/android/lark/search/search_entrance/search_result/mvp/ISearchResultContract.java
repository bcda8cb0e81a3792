/*
 * Defines the MVP contract for the search result screen. The model runs local and remote searches
 * for a key and handles follow-up fetches and feed side effects. The view renders the keyword,
 * results, loading, empty-hint and error states. The view's Delegate reports typing, submits and
 * clicks back to the presenter. In SearchResultModel, search results come back as
 * MultiSearchResultWrapper callbacks that can fire several times for one key as scenes finish.
 */
package com.ss.android.lark.search.search_entrance.search_result.mvp;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.doc.entity.DocType;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.search.search_entrance.search_result.data.MultiSearchResultWrapper;
import com.ss.android.lark.search.service.entity.Feedback;

import java.util.List;

/**
 * Description: 返回搜索结果
 */
public interface ISearchResultContract {

    /**
     * Description:contract interface for model
     */
    interface IModel extends com.ss.android.mvp.IModel {

        String getSearchKey();

        /**
         * In SearchResultModel this starts true, and resetSearchStateIfEmpty sets it back to true
         * whenever the key becomes empty.
         */
        boolean isFirstLoad();

        void setFirstLoad(boolean firstLoad);

        /**
         * SearchResultModel reports each merged local result with source 0 and may call back more
         * than once for one key.
         */
        void searchLocal(String key, IGetDataCallback<MultiSearchResultWrapper> callback);

        /**
         * SearchResultModel reports each merged network result with source 1, often several times
         * per key as scenes finish.
         */
        void searchRemote(String key, IGetDataCallback<MultiSearchResultWrapper> callback);

        /**
         * Only an empty or null key changes state; a non-empty key leaves the first-load flag as
         * it is.
         */
        void resetSearchStateIfEmpty(String key);

        /**
         * SearchResultModel opens the document itself before notifying the callback, and still
         * opens it with the given link when the lookup fails.
         */
        void fetchDocFeed(String key, String url, DocType docType, IGetDataCallback<Void> callback);

        void fetchChatter(String key, IGetDataCallback<Chatter> callback);

        void fetchChat(String key, IGetDataCallback<Chat> callback);

        /**
         * SearchResultModel fails with an error when there is no logged-in user id.
         */
        void fetchOnCallInfo(String key, IGetDataCallback<String> callback);

        void addChatToBox(Chat chat, String message);

        void saveSearchHistory(String key, List<Feedback> feedbacks);

        void updateFeedType(String key, FeedCard.Type type);
    }

    /**
     * Description:contract interface for view
     */
    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        void showKeyword(String searchKey);

        void updateViewData(SearchResultView.SearchResultViewData searchResults);

        void showChatter(Chatter chatter);

        void showSuggestion(String date, int suggestTag);

        void showEmptyHint(String hint);

        void showLoading();

        void hideEmptyHint();

        void hideLoading();

        void hideContent();

        void clearResults();

        void showDocLink(String url);

        void showError(String msg);

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {

            void onKeywordChanged(String searchKey);

            void onSuggestionClick(String key, int position);

            void onSearchSubmit(String key);

            void onItemClick(String key, int position);

            void onItemLongClick(String key, int position);

            void onDocClick(String key, String docUrl, DocType type);
        }
    }


}
