/*
 * Drives the share QR screen between the model and the view. create loads the current user's name
 * and avatar on an IO thread and fetches the QR code while the loader is shown. Reset and save
 * taps arrive through ViewDelegate, and QR codes pushed by the server arrive through
 * ModelDelegate. Model results reach the view through a UIGetDataCallback or UICallbackExecutor.
 * Saving first asks the PresenterDependency for storage permission and writes the image only once
 * permission is granted.
 */
package com.ss.android.lark.profile.share_profile.share_qrcode;

import android.graphics.Bitmap;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.permission.IGetPermissionCallback;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import org.jetbrains.annotations.NotNull;

public class ShareProfileQRCodePresenter extends BasePresenter {
    /**
     * Supplied by the host, which performs the actual storage permission check and answers through
     * the callback.
     */
    public interface PresenterDependency {
        void requestStoragePermission(IGetPermissionCallback callback);
    }

    IChatterNameService chatterNameService = LarkModuleManager.getModule(IChatModule.class).getChatterNameService();
    private PresenterDependency dependency;
    /**
     * Reset errors with this code get their own message, and any other code gets the generic reset
     * failure.
     */
    private static int RESET_QUICK_ERROR_CODE = 4036;

    public ShareProfileQRCodePresenter(IShareProfileQRCodeContract.IModel model,
                                       IShareProfileQRCodeContract.IView view,
                                       PresenterDependency dependency) {
        super(model, view);
        // Setting the model delegate in the constructor means it is already in place before create
        // starts loading.
        this.dependency = dependency;
        ((IShareProfileQRCodeContract.IModel) getModel()).setDelegate(new ModelDelegate());
    }

    @Override
    public void create() {
        super.create();
        // Loading starts only once super.create has run.
        loadData();
    }

    private void loadData() {
        loadUserInfo();
        // 加载二维码
        loadQRCode();
    }

    /**
     * The loader is shown before the request and hidden on either outcome; hideLoading also
     * re-evaluates the save button.
     */
    private void loadQRCode() {
        ((IShareProfileQRCodeContract.IView) getView()).showLoading();
        ((IShareProfileQRCodeContract.IModel) getModel()).fetchQRCode(new UIGetDataCallback<>(new IGetDataCallback<Bitmap>() {
            @Override
            public void onSuccess(final Bitmap dataModel) {
                ((IShareProfileQRCodeContract.IView) getView()).hideLoading();
                ((IShareProfileQRCodeContract.IView) getView()).showQRCode(dataModel);
            }

            @Override
            public void onError(ErrorResult error) {
                // A failed first load shows the PersoncardResetError string, and the save button
                // stays disabled because no image was set.
                Log.e("get login contact qrcode image failed: " + error.getErrorMsg());
                ((IShareProfileQRCodeContract.IView) getView()).hideLoading();
                ((IShareProfileQRCodeContract.IView) getView()).showErrorMessage(R.string.Lark_Legacy_PersoncardResetError);
            }
        }));
    }

    private void loadUserInfo() {
        // getCurrentChatter runs on an IO thread and the second lambda handles its result; a null
        // chatter leaves the user info unchanged.
        RxScheduledExecutor.execInIO(() -> ((IShareProfileQRCodeContract.IModel) getModel()).getCurrentChatter(), chatter -> {
            if (chatter != null) {
                ((IShareProfileQRCodeContract.IView) getView()).showUserInfo(buildUserViewData(chatter));
            }
        });
    }


    /**
     * Receives QR codes built from pushed tokens.
     */
    class ModelDelegate implements IShareProfileQRCodeContract.IModel.Delegate {

        private ModelDelegate() {
        }

        @Override
        public void onQRCodeUpdated(Bitmap bitmap) {
            // Push results do not pass through a UIGetDataCallback, so they are posted with
            // UICallbackExecutor before they touch the view.
            UICallbackExecutor.post(() -> {
                ((IShareProfileQRCodeContract.IView) getView()).hideLoading();
                ((IShareProfileQRCodeContract.IView) getView()).showQRCode(bitmap);
            });
        }
    }

    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        return createViewDelegate();
    }

    /**
     * Subclasses can override this hook to supply a different view delegate.
     */
    protected IShareProfileQRCodeContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    class ViewDelegate implements IShareProfileQRCodeContract.IView.Delegate {

        private ViewDelegate() {
        }

        /**
         * Shows the loader and asks the model for a reset token; on success the new QR replaces
         * the one on screen.
         */
        @Override
        public void onResetClick() {
            ((IShareProfileQRCodeContract.IView) getView()).showLoading();
            ((IShareProfileQRCodeContract.IModel) getModel()).resetQRCode(new UIGetDataCallback<>(new IGetDataCallback<Bitmap>() {
                @Override
                public void onSuccess(Bitmap dataModel) {
                    ((IShareProfileQRCodeContract.IView) getView()).hideLoading();
                    ((IShareProfileQRCodeContract.IView) getView()).showQRCode(dataModel);
                }

                @Override
                public void onError(ErrorResult error) {
                    ((IShareProfileQRCodeContract.IView) getView()).hideLoading();
                    // For example, an error with code 4036 shows PersoncardResetErrorQuick, and
                    // any other code shows ProfileResetShareQrcodeFailed.
                    if (error.getErrorCode() == RESET_QUICK_ERROR_CODE) {
                        ((IShareProfileQRCodeContract.IView) getView()).showErrorMessage(R.string.Lark_Legacy_PersoncardResetErrorQuick);
                    } else {
                        ((IShareProfileQRCodeContract.IView) getView()).showErrorMessage(R.string.Lark_Legacy_ProfileResetShareQrcodeFailed);
                    }
                }
            }));
        }

        /**
         * Storage permission is requested on every tap, and the bitmap is saved only from
         * onGranted.
         */
        @Override
        public void onSaveClick(Bitmap qrcodeBitmap) {
            //先检查存储权限
            dependency.requestStoragePermission(new IGetPermissionCallback() {
                @Override
                public void onGranted() {
                    saveQRCode(qrcodeBitmap);
                }

                @Override
                public void onDenied() {

                }
            });
        }
    }

    /**
     * On success the toast comes first, then the saved path goes to the view so it can be added to
     * the gallery; a failure shows only a save-failed toast.
     */
    private void saveQRCode(final Bitmap qrcodeBitmap) {
        ((IShareProfileQRCodeContract.IModel) getModel()).saveQRCodeImage(qrcodeBitmap, new UIGetDataCallback<>(new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String dataModel) {
                ((IShareProfileQRCodeContract.IView) getView()).showSaveSuccess();
                ((IShareProfileQRCodeContract.IView) getView()).onImageSaved(dataModel);
            }

            @Override
            public void onError(ErrorResult error) {
                ((IShareProfileQRCodeContract.IView) getView()).showErrorMessage(R.string.Lark_Legacy_SaveFail);
            }
        }));
    }

    /**
     * The name uses the NAME display rule, and only the name and avatar key are copied into the
     * view data.
     */
    private ShareProfileQRCodeView.UserViewData buildUserViewData(@NotNull Chatter chatter) {
        ShareProfileQRCodeView.UserViewData userViewData =
                new ShareProfileQRCodeView.UserViewData();
        userViewData.name = chatterNameService.getDisplayName(chatter, IChatterNameService.NameDisplayRule.NAME);
        userViewData.avatarKey = chatter.getAvatarKey();

        return userViewData;
    }
}
