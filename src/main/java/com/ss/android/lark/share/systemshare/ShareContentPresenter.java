/*
 * Drives the share page. On create it asks for storage permission, records the answer in the model
 * and, only when permission is granted, has the view render the payload. User actions arrive
 * through ViewDelegate. It refuses with a failure toast while permission is denied; otherwise it
 * shares to the user's own chat through the model, or hands the payload to the activity for
 * forwarding. destroy drops the activity dependency.
 */
package com.ss.android.lark.share.systemshare;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.permission.IGetPermissionCallback;
import com.ss.android.lark.share.entity.ShareData;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

/**
 * ShareContentActivity的Presenter
 */
public class ShareContentPresenter extends BasePresenter {
    static final String TAG = ShareContentActivity.class.getSimpleName();

    Dependency dependency;

    public ShareContentPresenter(IShareContentContract.IModel model, IShareContentContract.IView view, Dependency dependency) {
        super(model, view);
        this.dependency = dependency;
    }

    @Override
    public void create() {
        super.create();
        // Without a dependency no permission is requested, so nothing is shown and the model's
        // permitted flag keeps its default.
        if (dependency == null) {
            return;
        }
        dependency.requestStoragePermission(new IGetPermissionCallback() {
            @Override
            public void onGranted() {
                ((IShareContentContract.IModel) getModel()).setPermitted(true);
                showShareData();
            }

            @Override
            public void onDenied() {
                ((IShareContentContract.IModel) getModel()).setPermitted(false);
                Log.e(TAG, "get permission fail! load pics error");
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        dependency = null;
    }

    private void showShareData() {
        ShareData shareData = ((IShareContentContract.IModel) getModel()).getShareData();
        ((IShareContentContract.IView) getView()).showShareData(shareData);
    }

    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        return createViewDelegate();
    }

    /**
     * Kept apart from onCreateViewDelegate so a subclass can supply its own delegate.
     */
    protected IShareContentContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    public interface Dependency {
        /**
         * 申请存储权限
         */
        void requestStoragePermission(IGetPermissionCallback callback);

        /**
         * 转发到选择页
         */
        void forwardShareData(ShareData shareData);
    }

    class ViewDelegate implements IShareContentContract.IView.Delegate {
        @Override
        public void shareToMyself() {
            if (!((IShareContentContract.IModel) getModel()).isPermitted()) {
                ((IShareContentContract.IView) getView()).showShareFailed();
                return;
            }
            ShareData shareData = ((IShareContentContract.IModel) getModel()).getShareData();
            IGetDataCallback<Boolean> callback = new IGetDataCallback<Boolean>() {
                // Reached only when the model finds no chat or the lookup fails. A true result
                // here still means nothing was shared, so the failure toast is shown.
                @Override
                public void onSuccess(Boolean aBoolean) {
                    ((IShareContentContract.IView) getView()).showShareFailed();
                }

                @Override
                public void onError(ErrorResult errorResult) {
                }
            };
            ((IShareContentContract.IModel) getModel()).shareToMyself(shareData, callback);
        }


        @Override
        public void shareToChat() {
            if (!((IShareContentContract.IModel) getModel()).isPermitted()) {
                ((IShareContentContract.IView) getView()).showShareFailed();
                return;
            }
            ShareData shareData = ((IShareContentContract.IModel) getModel()).getShareData();
            // Forwarding goes through the activity, which opens the chat picker with the payload.
            dependency.forwardShareData(shareData);
        }

        @Override
        public void shareToTouTiaoQuan() {

        }
    }

}
