/*
 * Defines the avatar preview screen's roles. The view raises submissions through its delegate, and
 * the model uploads a URI and answers through a Void data callback.
 */
package com.ss.lark.android.avatarupdate.impl.ui;

import com.ss.android.callback.IGetDataCallback;

public interface IAvatarPreviewContract {


    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        void showMessage(String trans);

        boolean isActive();

        void hideProgress();

        void showProgress();

        void onUploadSuccess();

        void onUploadFailed();

        void showAvatar(String uri);

        void setLoading(boolean loading);

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate
        {
            void onAvatarSubmit(String avatar);
        }
    }


    interface IModel extends com.ss.android.mvp.IModel {

        void uploadAvatar(String uri, IGetDataCallback<Void> getDataCallback);
    }
}
