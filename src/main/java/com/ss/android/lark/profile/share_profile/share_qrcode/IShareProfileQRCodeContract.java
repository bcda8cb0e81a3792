/*
 * Defines the parts of the share-profile QR screen and how they talk to each other. The presenter
 * drives an IModel through callback-based methods, and the model sends QR changes it did not
 * request back through IModel.Delegate. The view reports user taps through IView.Delegate, and the
 * presenter pushes display updates into the view.
 */
package com.ss.android.lark.profile.share_profile.share_qrcode;

import android.graphics.Bitmap;
import android.support.annotation.StringRes;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chatter.Chatter;

/**
 * Model - IShareProfileQRCodeContract.IModel
 * Presenter - ShareProfileQRCodePresenter
 * View - IShareProfileQRCodeContract.IView
 */

public interface IShareProfileQRCodeContract {
    /**
     * The presenter supplies this view's Delegate, and the view calls it for each user action.
     */
    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            /**
             * 点击二维码重置按钮
             */
            void onResetClick();

            /**
             * 点击保存按钮
             */
            void onSaveClick(Bitmap qrcodeBitmap);
        }

        /**
         * Receives the display name and avatar key of the current user.
         */
        void showUserInfo(ShareProfileQRCodeView.UserViewData viewData);

        /**
         * 展示二维码图片
         */
        void showQRCode(Bitmap image);

        /**
         * 提示错误消息
         */
        void showErrorMessage(@StringRes int stringId);

        /**
         * 二维码图片保存相册成功
         */
        void onImageSaved(String localPath);

        /**
         * 提示保存相册成功
         */
        void showSaveSuccess();

        /**
         * The loading and hiding pair wraps each QR request made by the presenter.
         */
        void showLoading();

        void hideLoading();
    }

    /**
     * Requested results come back through the given callback, while pushed token changes come
     * through the Delegate set with setDelegate.
     */
    interface IModel extends com.ss.android.mvp.IModel {

        /**
         * Called with a QR bitmap built from a token that arrived without a request.
         */
        interface Delegate {
            void onQRCodeUpdated(Bitmap bitmap);
        }

        void setDelegate(Delegate delegate);

        Chatter getCurrentChatter();

        /**
         * 从服务端拉取二维码并转化为bitmap
         */
        void fetchQRCode(IGetDataCallback<Bitmap> callback);

        /**
         * 二维码重置
         */
        void resetQRCode(IGetDataCallback<Bitmap> callback);

        /**
         * 保存二维码图片到本地
         */
        void saveQRCodeImage(Bitmap bitmap, IGetDataCallback<String> callback);
    }
}
