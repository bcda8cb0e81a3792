/*
 * Declares the model, view and view delegate of a red packet history list. The view reports user
 * actions through its Delegate: a year picked, the end of the list reached or a row tapped. The
 * presenter answers with the IView calls that show the avatar, the summary and the rows. Model
 * loads arrive through IGetDataCallback.
 */
package com.ss.android.lark.money.impl.redpacket.history.fragment.mvp;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.money.impl.redpacket.dto.RedPacketHistoryResponse;
import com.ss.android.lark.money.impl.redpacket.history.fragment.vo.RedPacketHistoryItemVO;

import java.util.List;

/**
 * One red packet history list (received or sent), a year at a time, page by page.
 */
public interface IRedPacketHistoryFragmentContract {

    interface IModel extends com.ss.android.mvp.IModel {
        boolean canLoadMore();

        void loadCurrentChatter(IGetDataCallback<Chatter> callback);

        /** The first page of the year's history. */
        void loadPage(int offset, IGetDataCallback<RedPacketHistoryResponse> callback);

        /** The next page after the last one loaded. */
        void loadMore(IGetDataCallback<RedPacketHistoryResponse> callback);
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            /**
             * The view checks this only when the list's last row is visible and no load is
             * pending.
             */
            boolean canLoadMore();

            void onYearSelected(int year);

            void onLoadMore();

            /**
             * The view in this package always passes false for isGroup.
             */
            void onItemClick(String id, boolean isGroup);
        }

        void showAvatar(String avatarKey);

        void showLoading();

        void hideLoading();

        void showYear(int year);

        void showSummary(int totalNum, long totalAmount, int year);

        void setHistoryItems(List<RedPacketHistoryItemVO> items);

        void appendHistoryItems(List<RedPacketHistoryItemVO> items);

        void showEmptyFooter();

        void showNoMoreFooter();

        void showError(String message);

        /**
         * Must follow each onLoadMore, whether it succeeds or not, or the view never asks for
         * another page.
         */
        void finishLoadMore();
    }
}
