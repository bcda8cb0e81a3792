package com.ss.android.lark.search.search_more.mvp.contract;

import android.graphics.Bitmap;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.search.data.viewdata.BaseSearchViewData;
import com.ss.android.mvp.IView;

import java.util.List;

/**
 * The screen side of "search more": one view per result type, and the delegate each view hands its
 * searches and result clicks to.
 */
public interface ISearchViewContract {

    interface IBaseSearchView extends IView<IBaseSearchView.Delegate> {

        interface Delegate extends IView.IViewDelegate {
            boolean hasMoreResults();

            /** Loads the next page of the current query. */
            void searchCurrentQuery();

            void search(String query);
        }

        void setDelegate(Delegate delegate);

        /** Shows the query and the hits the screen opened with. */
        void updateSearchData(String query, List<BaseSearchViewData> dataList);

        void showResults(List<BaseSearchViewData> dataList);

        void showNoResult(String query);

        void showSearchFailed();

        void showToast(String msg);

        void disableLoadMore();

        void stopRefresh();

        void setUseCancelButton(boolean useCancelButton);

        void setSnapshotBitmap(Bitmap snapshotBitmap);

        void setTitleHeight(int titleHeight);

        /** Leaves the screen with its exit animation. */
        void onCancel();
    }

    interface ISearchChatView extends IBaseSearchView {
        /** Opens the chat of a group hit. */
        void onSearch(String chatId);
    }

    interface ISearchChatterView extends IBaseSearchView {
        /** Opens the chat of a bot hit, by its chatter id. */
        void onSearch(String chatterId);

        /** Opens a person's profile. */
        void onChatterSelected(Chatter chatter);
    }

    interface ISearchMessageView extends IBaseSearchView {
        void onMessageSelected(String chatId, int position);
    }

    interface ISearchDocsView extends IBaseSearchView {
        void showLoading();

        void hideLoading();
    }

    interface ISearchOnCallView extends IBaseSearchView {
        /** Opens the chat of a help desk. */
        void onSearch(String chatId);
    }

    interface ISearchChatDelegate extends IBaseSearchView.Delegate {
    }

    interface ISearchChatterDelegate extends IBaseSearchView.Delegate {
    }

    interface ISearchMessageDelegate extends IBaseSearchView.Delegate {
    }

    interface ISearchDocsDelegate extends IBaseSearchView.Delegate {
    }

    interface ISearchOnCallDelegate extends IBaseSearchView.Delegate {
    }
}
