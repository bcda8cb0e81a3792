/*
 * Presenter that builds the detail view and model itself from the activity, view dependency and
 * favorite, and connects each to its own delegate. start shows the model's favorite list at once,
 * with the loading state on for every message type except audio and unknown. The view's refresh
 * deletes the favorite through the model. It shows a success toast and passes the favorite's id to
 * showError, or shows a failure toast. Load-more shows the held message, and the model's
 * background result is pushed to the view.
 */
package com.ss.android.lark.favorite.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.statistics.favourite.FavouriteHitPoint;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.util.List;

public class FavoriteDetailPresenter extends BasePresenter {

    public FavoriteDetailPresenter(FavoriteDetailView.ViewDependency viewDependency,
                                   Activity activity, FavoriteMessageInfo messageInfo) {
        FavoriteDetailView view = new FavoriteDetailView(viewDependency, activity);
        FavoriteDetailModel model = new FavoriteDetailModel(messageInfo);
        setView(view);
        setModel(model);
        // The delegates are attached after setView and setModel; both reach the view and model
        // through getView and getModel.
        view.setViewDelegate(createViewDelegate());
        model.setDelegate(createModelDelegate());
    }

    @Override
    protected IView.IViewDelegate getViewDelegate() {
        // Each call returns a new ViewDelegate, separate from the instance given to the view in
        // the constructor.
        return createViewDelegate();
    }

    @Override
    public void start() {
        super.start();
        IFavoriteDetailContract.IModel model = (IFavoriteDetailContract.IModel) getModel();
        IFavoriteDetailContract.IView view = (IFavoriteDetailContract.IView) getView();
        Message.Type type = model.getFavoriteMessage().getSourceMessage().getType();
        // For example a TEXT message gives setLoading(true), while AUDIO or UNKNOWN gives
        // setLoading(false).
        view.setLoading(type != Message.Type.AUDIO && type != Message.Type.UNKNOWN);
        view.showFavorites(model.getFavorites());
    }

    private IFavoriteDetailContract.IModel.Delegate createModelDelegate() {
        return new ModelDelegate();
    }

    protected IFavoriteDetailContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && intent != null) {
            return;
        }
    }

    class ModelDelegate implements IFavoriteDetailContract.IModel.Delegate {
        private ModelDelegate() {}

        /**
         * The drawable may be null when watermark generation failed, and it is passed to
         * setBackground unchanged.
         */
        @Override
        public void onBackgroundLoaded(Drawable bg) {
            ((IFavoriteDetailContract.IView) getView()).setBackground(bg);
        }
    }

    class ViewDelegate implements IFavoriteDetailContract.IView.Delegate {
        private ViewDelegate() {}

        /**
         * A refresh from the view issues a delete of the held favorite through the model rather
         * than a reload.
         */
        @Override
        public void onRefresh() {
            ((IFavoriteDetailContract.IModel) getModel()).loadFavorites(new UIGetDataCallback<>(new IGetDataCallback<List<FavoriteMessageInfo>>() {

                @Override
                public void onSuccess(List<FavoriteMessageInfo> result) {
                    ((IFavoriteDetailContract.IView) getView()).showToast(UIHelper.getString(R.string.Lark_Legacy_SaveBoxDeleteSuccess));
                    IFavoriteDetailContract.IView mainView = ((IFavoriteDetailContract.IView) getView());
                    // After a successful delete the view gets the favorite's id through showError.
                    mainView.showError(((IFavoriteDetailContract.IModel) getModel()).getFavoriteMessage().getId());
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    ((IFavoriteDetailContract.IView) getView()).showToast(UIHelper.getString(R.string.Lark_Legacy_SaveBoxDeleteFail));
                }
            }));

            // The delete hit point is reported as soon as the request is issued, before its
            // outcome is known and whether or not it succeeds.
            FavouriteHitPoint.Companion.reportFavouriteDelete();
        }

        @Override
        public void onLoadMore() {
            // Load-more fetches nothing; it shows the single favorite the model already holds.
            FavoriteMessageInfo messageInfo = ((IFavoriteDetailContract.IModel) getModel()).getFavoriteMessage();
            ((IFavoriteDetailContract.IView) getView()).showMessage(messageInfo);
        }
    }
}
