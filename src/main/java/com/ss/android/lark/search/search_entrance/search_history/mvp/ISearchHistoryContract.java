/*
 * Defines the contract for the search-history screen. The model fetches local and pulled history,
 * looks up chats and chatters, and reads tenant and name data. The view shows rows or an empty
 * hint. The view's delegate passes row clicks and deletes back to whoever supplies it.
 */
package com.ss.android.lark.search.search_entrance.search_history.mvp;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.search.service.entity.DeleteSearchEntitieResponse;
import com.ss.android.lark.search.service.entity.SearchHistory;

import java.util.List;

public interface ISearchHistoryContract {
    interface IModel extends com.ss.android.mvp.IModel {
        void fetchSearchHistoryByTime(IGetDataCallback<List<SearchHistory>> callback);

        void deleteSearchHistory(String id, IGetDataCallback<DeleteSearchEntitieResponse> callback);

        void fetchChatter(String id, IGetDataCallback<Chatter> callback);

        void fetchChat(String id, IGetDataCallback<Chat> callback);

        void refreshChat(String id, IGetDataCallback<Chat> callback);

        void removeChatFromFeed(String chatId);

        void addChatToBox(Chat chat);

        boolean isTenantIdZero();

        String getChatterAliasName(Chatter chatter);

        public void pullSearchHistory(IGetDataCallback<List<SearchHistory>> callback);
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        void showEmptyHint();

        void showSearchHistory(List<SearchHistoryView.SearchHistoryCommonViewData> histories);

        void showToast(String text);

        void removeItem(SearchHistoryView.SearchHistoryCommonViewData data);

        void openChat(String chatId);

        /**
         * Implemented by the presenter. The position argument is the clicked row's position and is
         * used only for click reporting.
         */
        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            void onChatterClick(String itemId, int position);

            void onChatClick(String chatId, int position);

            void onDeleteClick(SearchHistoryView.SearchHistoryCommonViewData data);
        }
    }
}
