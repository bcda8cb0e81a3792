/*
 * Declares the contract shared by the chat-history presenter, its tab views and its models. The
 * presenter drives the view through the IView methods and receives user actions through
 * IView.Delegate. It pages data through the IModel methods, and models report pushed files back
 * through IModel.Delegate. The two searchWith methods are the per-tab hooks that the base model's
 * loadMore and searchMore call with a 20-wide offset window.
 */
package com.ss.android.lark.chatsetting.search.fragment.mvp;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryDocItem;
import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryItem;
import com.ss.android.lark.chatsetting.search.fragment.cache.ChatHistoryCacheBean;
import com.ss.android.lark.search.service.entity.SearchResponse;

import java.util.List;

public interface IChatHistoryFragmentContract {

    public interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        void hideLoading();

        /**
         * The presenter passes the model's chat id and the clicked item's own position.
         */
        void showDocPosition(String chatId, int position);

        void showEmpty();

        void showFile(FileContent fileContent);

        void showItem(ChatHistoryItem chatHistoryItem);

        /**
         * append comes straight from the presenter: the inverted refresh flag for listings, or true for
         * text-change searches.
         */
        void showItems(List<ChatHistoryItem> items, boolean append);

        /**
         * The presenter calls this only from error callbacks, passing its append flag or true.
         */
        void showLoading(boolean isSearch);

        /**
         * Used by the presenter's create to restore a cached key and its items.
         */
        void showSearchResults(String searchText, List<ChatHistoryItem> items);

        public interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            void onDocClick(ChatHistoryDocItem chatHistoryDocItem);

            void onRefresh(boolean isFullRefresh);

            void onSearch(String searchKey);

            void onSearchTextChanged(String text);

            /**
             * Answered from the model's canLoadMore.
             */
            boolean hasMoreItems();
        }
    }

    public interface IModel extends com.ss.android.mvp.IModel {
        void addItemsWithKey(String searchKey, List<ChatHistoryItem> items);

        /**
         * isLoadMore receives the presenter's append flag. The base model stores only while a
         * search key is set.
         */
        void cacheItems(List<ChatHistoryItem> items, boolean isLoadMore);

        boolean canLoadMore();

        void clearItems();

        ChatHistoryCacheBean getCache();

        /**
         * The callback fires only if the search key is still empty when the response arrives.
         * Otherwise the response is dropped silently.
         */
        void loadMore(IGetDataCallback<List<ChatHistoryItem>> callback);

        void searchMore(String searchKey, IGetDataCallback<List<ChatHistoryItem>> callback);

        /**
         * startOffset and endOffset are the start and end offsets of the page.
         * For example, with 40 items held, callers pass 40 and 60.
         */
        void searchWithKeyword(String searchKey, int startOffset, int endOffset, String chatId, IGetDataCallback<SearchResponse> callback);

        /**
         * Uses the same offset window as searchWithKeyword, but without a key.
         */
        void searchWithoutKeyword(int startOffset, int endOffset, String chatId, IGetDataCallback<SearchResponse> callback);

        public interface Delegate {
            /**
             * Called by the file model when a file message is pushed into its chat.
             */
            void onFileReceived(FileContent fileContent);
        }
    }
}
