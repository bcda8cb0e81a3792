/*
 * Pairs GroupQRCodeModel with GroupQRCodeView for the QR code page. initData shows the chat taken
 * from the extras and asks the model for the code bitmap, then passes it to the view along with
 * the model's expire time. The view's buttons call the inner ViewDelegate with the card drawn as a
 * bitmap. Save and share both write that bitmap to a file through the model, but only save waits
 * for the storage permission first. Each failure shows a toast, and nothing is retried.
 */
package com.ss.android.lark.chatsetting.group.info.qrcode;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.module.R;
import com.ss.android.lark.permission.IGetPermissionCallback;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

/**
 * The group QR code page: shows the group handed in under "chat" and its QR code; saving asks for
 * the storage permission first and puts the card in the gallery; sharing sends the card into a
 * chat.
 */
public class GroupQRCodePresenter extends BasePresenter<GroupQRCodeModel, GroupQRCodeView> {

    /** What the page needs from its activity besides the view's own needs. */
    public interface PresenterDependency {
        void checkStoragePermission(IGetPermissionCallback callback);
    }

    /**
     * Supplies the permission check; the page's other needs go through the view's dependency.
     */
    private final PresenterDependency dependency;

    public GroupQRCodePresenter(GroupQRCodeModel model, GroupQRCodeView view, PresenterDependency dependency) {
        super(model, view);
        this.dependency = dependency;
    }

    @Override
    protected IView.IViewDelegate createViewDelegate() {
        return new ViewDelegate();
    }

    /** The group comes in the page's extras under "chat"; without it nothing is shown. */
    public void initData(Bundle bundle) {
        // A null bundle and a missing chat both stop here, leaving an empty page whose save and
        // share buttons stay disabled.
        Chat chat = bundle == null ? null : (Chat) bundle.getSerializable("chat");
        if (chat == null) {
            return;
        }
        getView().showChat(chat);
        getModel().fetchQRCode(chat.getId(), new UIGetDataCallback<>(new IGetDataCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap qrCode) {
                // The expire time is read inside onSuccess because the model stores it only when
                // the fetch succeeds.
                getView().showQRCode(qrCode, getModel().getExpireTime());
            }

            @Override
            public void onError(ErrorResult errorResult) {
                getView().showMessage(R.string.Lark_Legacy_GroupQRCodeLoadFailed);
            }
        }));
    }

    class ViewDelegate implements GroupQRCodeView.Delegate {
        @Override
        public void onSaveClick(final Bitmap card) {
            // A denied permission does nothing: no file is written and no message is shown.
            dependency.checkStoragePermission(new IGetPermissionCallback() {
                @Override
                public void onGranted() {
                    getModel().saveQRCodeImage(card, new IGetDataCallback<String>() {
                        @Override
                        public void onSuccess(String path) {
                            // The written path goes to the view, which hands it to the activity
                            // for the gallery, and then the success toast appears.
                            getView().onImageSaved(path);
                            getView().showMessage(R.string.Lark_Legacy_SaveSuccess);
                        }

                        @Override
                        public void onError(ErrorResult errorResult) {
                            getView().showMessage(R.string.Lark_Legacy_SaveFail);
                        }
                    });
                }

                @Override
                public void onDenied() {
                }
            });
        }

        @Override
        public void onShareClick(Bitmap card) {
            // Sharing writes the same kind of file as saving but skips the storage permission,
            // since the model writes under the app's own files.
            getModel().saveQRCodeImage(card, new IGetDataCallback<String>() {
                @Override
                public void onSuccess(String path) {
                    // Logs the path before the view opens the chat picker with it.
                    GroupQrcodeShareUtils.handleSharedImage(path);
                    getView().share(path);
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    getView().showMessage(R.string.Lark_Legacy_SaveFail);
                }
            });
        }
    }
}
