/*
 * Connects the avatar preview view to its model. The view reports a submitted avatar through a
 * delegate, and the delegate starts the upload. The upload's callbacks then drive the view's
 * progress, result feedback and displayed avatar. The base class gets the delegate from
 * getViewDelegate, which builds a new ViewDelegate on each call. showMessage and isActive forward
 * to the view; with no view, showMessage does nothing and isActive returns false.
 */
package com.ss.lark.android.avatarupdate.impl.ui;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.statistics.Statistics;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

public class AvatarPreviewPresenter extends BasePresenter {


    @Override
    protected IView.IViewDelegate getViewDelegate() {
        return createDelegate();
    }

    public AvatarPreviewPresenter(IAvatarPreviewContract.IModel model, IAvatarPreviewContract.IView view) {
        super(model, view);
    }

    @Override
    public void create() {
        super.create();
    }

    public void showMessage(String message) {

        IAvatarPreviewContract.IView contractView = (IAvatarPreviewContract.IView) getView();
        if (contractView == null) {

            return;
        }

        contractView.showMessage(message);
    }

    public boolean isActive() {

        IAvatarPreviewContract.IView view = (IAvatarPreviewContract.IView) getView();
        if (view != null) {

            return view.isActive();
        }
        return false;
    }


    protected IAvatarPreviewContract.IView.Delegate createDelegate() {
        return new ViewDelegate();
    }


    @Override
    public void destroy() {
        super.destroy();
    }

    public class ViewDelegate implements IAvatarPreviewContract.IView.Delegate {

        @Override
        public void onAvatarSubmit(String avatar) {

            final IAvatarPreviewContract.IModel model = (IAvatarPreviewContract.IModel) getModel();
            final IAvatarPreviewContract.IView view = (IAvatarPreviewContract.IView) getView();

            // With no model, the method returns before showing progress or uploading.
            if (model == null) {

                return;
            }

            // Progress is shown before the upload and hidden in both callbacks. Only success also
            // shows the submitted URI, clears loading and records the upload in statistics.
            view.showProgress();
            model.uploadAvatar(avatar, new IGetDataCallback<Void>() {
                @Override
                public void onSuccess(Void data) {

                    view.hideProgress();
                    view.onUploadSuccess();
                    view.showAvatar(avatar);
                    view.setLoading(false);
                    Statistics.trackUploadAvatar();

                }

                @Override
                public void onError(ErrorResult errorResult) {

                    view.hideProgress();
                    view.onUploadFailed();
                }
            });
        }
    }
}
