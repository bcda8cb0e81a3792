/*
 * Wires the favorite list screen. The constructor builds the view and model, registers them with
 * the base presenter and attaches a view delegate and a model delegate, so it must run before
 * create. create loads the first page, and loads, deletions and activity results all end in
 * showFavorites with the model's list. Item actions go out through the activity's ViewDependency,
 * and the model's background drawable is passed straight to the view.
 */
package com.ss.android.lark.favorite.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.statistics.favourite.FavouriteHitPoint;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.util.List;

public class FavoriteListPresenter extends BasePresenter {
    FavoriteListView.ViewDependency viewDependency;
    Context activity;

    public FavoriteListPresenter(Activity activity, FavoriteListView.ViewDependency viewDependency) {
        this.viewDependency = viewDependency;
        this.activity = activity;

        FavoriteListView view = new FavoriteListView(activity, viewDependency);
        FavoriteListModel model = new FavoriteListModel();

        setModel(model);
        setView(view);

        view.setViewDelegate(createViewDelegate());
        model.setDelegate(createModelDelegate());
    }

    @Override
    public void create() {
        super.create();
        loadFavorites();
    }

    protected void handleActivityResult(int requestCode,
                                        int resultCode, Intent data) {
        // Only successful results with data are handled. Each of the three request codes carries a
        // local id under params_favorites, which is removed from the model's list before the list
        // is shown again. An empty id leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK
                && data != null) {
            String localId = null;
            switch (requestCode) {
                case FavoriteListActivity.REQUEST_DETAIL:
                case FavoriteListActivity.REQUEST_MERGE_FORWARD:
                case 2304: // forward request code used by FavoriteListActivity
                    localId = data.getStringExtra("params_favorites");
                    if (!TextUtils.isEmpty(localId)) {
                        List<FavoriteMessageInfo> list = ((IFavoriteListContract.IModel) getModel()).removeFavorite(localId);
                        ((IFavoriteListContract.IView) getView()).showFavorites(list);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    protected IFavoriteListContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    protected IFavoriteListContract.IModel.Delegate createModelDelegate() {
        return new ModelDelegate();
    }

    /**
     * Returns a new ViewDelegate on each call, a separate instance from the one the constructor
     * passed to the view.
     */
    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        return createViewDelegate();
    }

    /**
     * Used for both the first load and refresh. Each call fetches the page at the model's current
     * cursor and the model appends it, so onSuccess receives everything loaded so far.
     */
    private void loadFavorites() {
        ((IFavoriteListContract.IModel) getModel()).fetchFavorites(new FavoriteListModel.IFetchDataCallback<FavoriteMessageInfo>() {
            @Override
            public void onSuccess(List<FavoriteMessageInfo> list) {
                ((IFavoriteListContract.IView) getView()).hideLoading();
                ((IFavoriteListContract.IView) getView()).showFavorites(list);
            }

            @Override
            public void onEmpty() {
                ((IFavoriteListContract.IView) getView()).hideLoading();
                ((IFavoriteListContract.IView) getView()).showEmpty();
            }

            @Override
            public void onError(String msg) {
                ((IFavoriteListContract.IView) getView()).hideLoading();
                // A null or empty message from the model is replaced with the localized network
                // error text.
                if (TextUtils.isEmpty(msg)) {
                    msg = activity.getResources().getString(R.string.Lark_Legacy_NetError);
                }
                ((IFavoriteListContract.IView) getView()).showError(msg);
            }
        });
    }


    class ViewDelegate implements IFavoriteListContract.IView.Delegate {
        @Override
        public void onItemClick(FavoriteMessageInfo fromMessage) {
            // Tapping an item starts the forward flow, not the detail screen, which is reached
            // through onItemOpen.
            viewDependency.forwardFavorite(fromMessage);
        }

        /**
         * The model removes the item locally only after the service confirms the delete. On
         * success the toast is shown and the view is refreshed with the model's updated list,
         * while a failure only shows a toast.
         */
        @Override
        public void onItemDelete(FavoriteMessageInfo favoriteMessageInfo) {
            ((IFavoriteListContract.IModel) getModel()).deleteFavorite(favoriteMessageInfo, new UIGetDataCallback<>(new IGetDataCallback<List<FavoriteMessageInfo>>() {
                @Override
                public void onSuccess(List<FavoriteMessageInfo> favoriteMessageInfo) {
                    UIToast.showToastRes(CommonConstants.getAppContext(), R.string.Lark_Legacy_SaveBoxDeleteSuccess);
                    ((IFavoriteListContract.IView) getView()).showFavorites(favoriteMessageInfo);
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    UIToast.showToastRes(CommonConstants.getAppContext(), R.string.Lark_Legacy_SaveBoxDeleteFail);
                }
            }));
            // The delete hit point is reported as soon as the request is issued, whatever its
            // outcome.
            FavouriteHitPoint.Companion.reportFavouriteDelete();
        }

        @Override
        public void onItemOpen(FavoriteMessageInfo favoriteMessageInfo) {
            Message message = favoriteMessageInfo.getSourceMessage();
            // Favorites without a source message cannot be opened and are ignored.
            if (message == null) {
                return;
            }
            Message.Type type = message.getType();
            switch (type) {
                case MERGE_FORWARD:
                    // The cast relies on MERGE_FORWARD messages carrying MergeForwardContent, and
                    // every other type opens the generic detail screen.
                    MergeForwardContent mergeForwardContent = (MergeForwardContent) favoriteMessageInfo.getSourceMessage().getMessageContent();
                    viewDependency.openMergeForward(mergeForwardContent, favoriteMessageInfo);
                    break;

                default:
                    viewDependency.openFavoriteDetail(favoriteMessageInfo);
                    break;
            }
        }

        @Override
        public boolean hasMore() {
            // The view reads this to decide whether to ask for more. It reflects the last page's
            // hasMore flag and starts true before any fetch.
            return ((IFavoriteListContract.IModel) getModel()).isHasMore();
        }

        @Override
        public void onRefresh() {
            loadFavorites();
        }

    }

    class ModelDelegate implements IFavoriteListContract.IModel.Delegate {
        /**
         * The drawable is null when background generation failed.
         */
        @Override
        public void onBackgroundLoaded(Drawable drawable) {
            ((IFavoriteListContract.IView) getView()).setBackground(drawable);
        }
    }
}
