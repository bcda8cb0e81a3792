/*
 * Declares the view and model contracts for a favorite detail screen. The view shows a message, a
 * list of favorites, loading state, errors and toasts, and reports load-more and refresh requests
 * through its delegate. The model loads favorites asynchronously and reports a background drawable
 * to its own delegate.
 */
package com.ss.android.lark.favorite.detail;

import android.graphics.drawable.Drawable;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;

import java.util.List;

public class IFavoriteDetailContract {
    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        void setBackground(Drawable drawable);

        void showMessage(FavoriteMessageInfo message);

        void showError(String msg);

        void showFavorites(List<FavoriteMessageInfo> favorites);

        void setLoading(boolean loading);

        void showToast(String msg);

        interface Delegate extends IViewDelegate {
            void onLoadMore();

            void onRefresh();
        }
    }

    interface IModel extends com.ss.android.mvp.IModel {
        interface Delegate {
            void onBackgroundLoaded(Drawable drawable);
        }

        void loadFavorites(IGetDataCallback<List<FavoriteMessageInfo>> callback);

        List<FavoriteMessageInfo> getFavorites();

        FavoriteMessageInfo getFavoriteMessage();
    }
}
