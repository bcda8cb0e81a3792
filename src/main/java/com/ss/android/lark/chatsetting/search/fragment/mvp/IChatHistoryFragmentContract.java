package com.ss.android.lark.chatsetting.search.fragment.mvp;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryDocItem;
import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryItem;
import com.ss.android.lark.chatsetting.search.fragment.cache.ChatHistoryCacheBean;
import com.ss.android.lark.search.service.entity.SearchResponse;

import java.util.List;

/**
 * Contract between the view, the presenter and the model of a chat-history tab.
 */
public interface IChatHistoryFragmentContract {

    public interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        void hideLoading();

        void showDocPosition(String str, int i);

        void showEmpty();

        void showFile(FileContent fileContent);

        void showItem(ChatHistoryItem chatHistoryItem);

        /**
         * z comes straight from the presenter: the inverted refresh flag for listings, or true for
         * text-change searches.
         */
        void showItems(List<ChatHistoryItem> list, boolean z);

        void showLoading(boolean z);

        void showSearchResults(String str, List<ChatHistoryItem> list);

        public interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            void onDocClick(ChatHistoryDocItem chatHistoryDocItem);

            void onRefresh(boolean z);

            void onSearch(String str);

            void onSearchTextChanged(String str);

            /**
             * Lets the view decide whether to ask for another page.
             */
            boolean hasMoreItems();
        }
    }

    public interface IModel extends com.ss.android.mvp.IModel {
        void addItemsWithKey(String str, List<ChatHistoryItem> list);

        void cacheItems(List<ChatHistoryItem> list, boolean z);

        boolean canLoadMore();

        void clearItems();

        ChatHistoryCacheBean getCache();

        void loadMore(IGetDataCallback<List<ChatHistoryItem>> iGetDataCallback);

        void searchMore(String str, IGetDataCallback<List<ChatHistoryItem>> iGetDataCallback);

        /**
         * i and i2 are the start and end offsets of the page, and the last string is the chat id.
         * For example, with 40 items held, callers pass 40 and 60.
         */
        void searchWithKeyword(String str, int i, int i2, String str2, IGetDataCallback<SearchResponse> iGetDataCallback);

        void searchWithoutKeyword(int i, int i2, String str, IGetDataCallback<SearchResponse> iGetDataCallback);

        /**
         * The model may call onFileReceived off the UI thread, and the presenter posts the view
         * update.
         */
        public interface Delegate {
            void onFileReceived(FileContent fileContent);
        }
    }
}
