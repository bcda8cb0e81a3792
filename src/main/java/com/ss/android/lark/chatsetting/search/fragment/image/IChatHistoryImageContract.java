/*
 * Ties the chat-history image screen together: the presenter drives a model that pages images for
 * one chat and a view that shows them, and the view calls back through Delegate for paging,
 * refresh and preview.
 */
package com.ss.android.lark.chatsetting.search.fragment.image;

import android.view.View;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.image.ImageSet;

import java.util.List;

public interface IChatHistoryImageContract {

    interface IModel extends com.ss.android.mvp.IModel {

        void loadData(IGetDataCallback<List<ChatHistoryImageItem>> callback);

        boolean hasMore();

        List<ImageSet> getImageSets();

        String getChatId();

        /**
         * Forgets the pages loaded so far, so the next loadData fetches the first page again.
         */
        void reset();
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        /**
         * isLoadMore marks whether ImageSets is a further page rather than the first one.
         */
        void showImages(List<ChatHistoryImageItem> ImageSets, boolean isLoadMore);

        void finishLoading(boolean isLoadMore);

        void showLoading();

        void hideLoading();

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {

            void loadMore();

            void previewImage(View fromView, ImageSet ImageSet);

            boolean hasMore();

            void refresh();
        }
    }
}
