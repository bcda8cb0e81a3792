/*
 * Connects the confirmation screen's model and view. It builds both, wires each one's delegate
 * back into itself, fills the view from the intent extras, and turns view events into model
 * requests. Their results become toasts, a failure hint or a closed page. Confirming reports
 * success and server refusals by toast, while cancelling closes the page whatever the outcome. A
 * notification change is sent to the server, and the checkbox is reverted if the update fails.
 */
package com.ss.android.lark.qrcode.impl.confirm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.ILoginService;
import com.ss.android.lark.qrcode.impl.R;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

public class QRCodeConfirmPresenter extends BasePresenter {
    /**
     * Model and view are built here from the intent and the activity. The inner delegate classes
     * reach them later through getModel() and getView().
     */
    public QRCodeConfirmPresenter(FragmentActivity activity, QRCodeConfirmView.ViewDependency dependency, Intent intent) {
        QRCodeConfirmModel model = new QRCodeConfirmModel(intent);
        QRCodeConfirmView view = new QRCodeConfirmView(dependency, activity);
        setModel(model);
        setView(view);
        view.setViewDelegate(createViewDelegate());
        model.setDelegate(createModelDelegate());
    }

    /**
     * Expects the intent to carry extras, because a null getExtras() would throw here. The notify
     * option is loaded from the server only when it is shown.
     */
    public void bindIntent(Intent intent) {
        Bundle extras = intent.getExtras();

        // 展示信息
        showDisplayMessage(extras.getString("login_pc_login_qrcode_display_message"));
        showNotifyOption(extras.getBoolean("login_pc_login_qrcode_show_notification_option"));
        if (extras.getBoolean("login_pc_login_qrcode_show_notification_option")) {
            initNotifyOption();
        }
    }

    private void showDisplayMessage(String message) {
        ((IQRConfirmContract.IView) getView()).setHintText(message);
    }

    private void showNotifyOption(boolean show) {
        ((IQRConfirmContract.IView) getView()).setNotifyVisible(show);
    }

    private IQRConfirmContract.IModel.Delegate createModelDelegate() {
        return new ModelDelegate();
    }

    /**
     * Returns a fresh ViewDelegate, separate from the one the constructor gave the view, so each
     * keeps its own mRevertingNotify flag.
     */
    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        return createViewDelegate();
    }

    protected IQRConfirmContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    /**
     * The loaded value is the disable flag, so a checked box means mobile notifications are off.
     * If setNotifyChecked changes the box's state, its listener fires and onNotifyChanged sends
     * that same value back to the server. Load errors are ignored, and the box keeps its state.
     */
    private void initNotifyOption() {
        if (getModel() == null) {
            return;
        }

        ((IQRConfirmContract.IModel) getModel()).loadNotifyOption(new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean enabled) {
                ((IQRConfirmContract.IView) getView()).setNotifyChecked(enabled);
            }

            @Override
            public void onError(ErrorResult result) {

            }
        });
    }

    class ModelDelegate implements IQRConfirmContract.IModel.Delegate {
        private ModelDelegate() {
        }

        @Override
        public void onTokenInvalid() {
            // Shows the token-invalid toast and closes the page, or does nothing once the view is
            // gone.
            if (getView() != null) {
                ((IQRConfirmContract.IView) getView()).showToast(UIHelper.getString(R.string.Lark_Legacy_TokenInvalid));
                ((IQRConfirmContract.IView) getView()).finishPage();
            }
        }
    }

    class ViewDelegate implements IQRConfirmContract.IView.Delegate {
        private boolean mRevertingNotify;

        private ViewDelegate() {
        }

        @Override
        public void onConfirm() {
            if (getModel() == null) {
                return;
            }

            IGetDataCallback<ILoginService.ValidateQRTokenResponse> callback = new IGetDataCallback<ILoginService.ValidateQRTokenResponse>() {
                @Override
                public void onSuccess(ILoginService.ValidateQRTokenResponse response) {
                    // An unsuccessful response still arrives in onSuccess. Its retCode is logged,
                    // and the server message is toasted, or a generic failure text if the message
                    // is empty, while the page stays open. Transport errors go to onError instead,
                    // which shows the failure hint and so disables the confirm button.
                    if (response.isSuccess()) {
                        ((IQRConfirmContract.IView) getView()).showToast(UIHelper.getString(R.string.Lark_Legacy_Loginsuccess));
                        ((IQRConfirmContract.IView) getView()).finishPage();
                    } else {
                        Log.e("二维码 retCode" + response.getRetCode());
                        String message = response.getMessage();
                        if (TextUtils.isEmpty(message)) {
                            message = UIHelper.getString(R.string.Lark_Legacy_failed);
                        }

                        ((IQRConfirmContract.IView) getView()).showToast(message);
                    }
                }

                @Override
                public void onError(ErrorResult result) {
                    Log.e(result.getErrorMsg());
                    ((IQRConfirmContract.IView) getView()).showLoginFailed();
                }
            };

            ((IQRConfirmContract.IModel) getModel()).confirmLogin(callback);
        }

        @Override
        public void onNotifyChanged(final boolean notify) {
            // Ignores the change that the revert in onError causes and does nothing without a
            // model. Success needs no action because the checkbox already shows the new value.
            if (getModel() == null || mRevertingNotify) {
                return;
            }

            IGetDataCallback<Boolean> callback = new IGetDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                }

                @Override
                public void onError(ErrorResult result) {
                    // Reverting the checkbox fires its listener again; the flag keeps that from
                    // sending the reverted value as a new update.
                    Log.e(result.getErrorMsg(), result);
                    ((IQRConfirmContract.IView) getView()).showToast(result.getErrorMsg());
                    mRevertingNotify = true;
                    ((IQRConfirmContract.IView) getView()).setNotifyChecked(!notify);
                    mRevertingNotify = false;
                }
            };

            ((IQRConfirmContract.IModel) getModel()).updateNotifyOption(notify, callback);
        }

        /**
         * Every outcome closes the page; a refusal only adds a log line with its retCode. With an
         * empty token, the model delegate closes the page instead, after a toast.
         */
        @Override
        public void onCancel() {
            if (getModel() == null) {
                return;
            }

            IGetDataCallback<ILoginService.ValidateQRTokenResponse> callback = new IGetDataCallback<ILoginService.ValidateQRTokenResponse>() {
                @Override
                public void onSuccess(ILoginService.ValidateQRTokenResponse response) {
                    if (response.isSuccess()) {
                        ((IQRConfirmContract.IView) getView()).finishPage();
                    } else {
                        Log.e("二维码 retCode" + response.getRetCode());
                        ((IQRConfirmContract.IView) getView()).finishPage();
                    }
                }

                @Override
                public void onError(ErrorResult result) {
                    Log.e(result.getErrorMsg());

                    ((IQRConfirmContract.IView) getView()).finishPage();
                }
            };

            ((IQRConfirmContract.IModel) getModel()).cancelLogin(callback);
        }
    }
}
