package com.ss.android.lark.favorite.list;

import android.graphics.drawable.Drawable;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;

import java.util.List;

/**
 * Contract of the favourites list: the view shows the loaded favourites page by page and reports
 * taps, long-press actions and paging; the model pages favourites from the favourite service and
 * keeps what was loaded.
 */
public class IFavoriteListContract {
    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        void showFavorites(List<FavoriteMessageInfo> favorites);

        void showEmpty();

        void showError(String msg);

        void hideLoading();

        void setBackground(Drawable drawable);

        interface Delegate extends IViewDelegate {
            /** Forward the favourite. */
            void onItemClick(FavoriteMessageInfo favoriteMessageInfo);

            void onItemDelete(FavoriteMessageInfo favoriteMessageInfo);

            /** Open the favourite (its detail, or a merged-forward message's items). */
            void onItemOpen(FavoriteMessageInfo favoriteMessageInfo);

            boolean hasMore();

            /** Load the next page. */
            void onRefresh();
        }
    }

    interface IModel extends com.ss.android.mvp.IModel {
        interface Delegate {
            void onBackgroundLoaded(Drawable drawable);
        }

        boolean isHasMore();

        List<FavoriteMessageInfo> removeFavorite(String localId);

        void deleteFavorite(FavoriteMessageInfo favoriteMessageInfo, IGetDataCallback<List<FavoriteMessageInfo>> callback);

        void fetchFavorites(FavoriteListModel.IFetchDataCallback<FavoriteMessageInfo> callback);
    }
}
