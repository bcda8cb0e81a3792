/*
 * Connects the verification-code view and model: user actions arrive through the inner Delegate,
 * become model requests, and the results drive view updates. create must run so the model gets a
 * ModelDelegate; without it, the frozen-account and tenant-selection outcomes of login are
 * dropped. A code check whose nextStep is "verify_success" starts a login. That login's account,
 * active-user, tenant and frozen outcomes each lead to a different view call or to the outside
 * frozen listener. Any other nextStep is handed to the view as a success, so the host can move to
 * the next component.
 */
package com.ss.lark.signinsdk.feature.component.verify_code;

import android.content.Context;
import android.view.View;

import com.ss.lark.signinsdk.account.model.RegisterUsers;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.Log;
import com.ss.lark.signinsdk.base.callback.ErrorResult;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.base.mvp.BasePresenter;
import com.ss.lark.signinsdk.http.account.UserModel;
import com.ss.lark.signinsdk.http.verify.code.normal.CheckVerifyCodeResult;
import com.ss.lark.signinsdk.http.verify.code.normal.GetVerifyCodeResult;

public class VerifyCodeComponentPresenter
        extends BasePresenter<IVerifyCodeContract.IModel, IVerifyCodeContract.IView, IVerifyCodeContract.IView.Delegate> {

    public static final String TAG = "VerifyCodeComponentPresenter";
    /**
     * Optional; while it is null, an all-users-frozen login outcome is ignored.
     */
    private OnAllUsersFrozenListener mListener;

    public VerifyCodeComponentPresenter(IVerifyCodeContract.IModel model, IVerifyCodeContract.IView view) {
        super(model, view);
    }

    @Override
    public void create() {
        super.create();
        // Attaches the delegate that receives the login outcomes not carried by callbacks.
        getModel().setDelegate(new ModelDelegate());
    }

    public View getContentView(Context context) {
        return getView().getContentView(context);
    }

    public View getBottomZoneView(Context context) {
        return getView().getBottomZoneView(context);
    }

    /**
     * Does not call the model directly: it asks the view to forward its current text, which comes
     * back through Delegate.onInputFinish.
     */
    public void checkVerifyCode() {
        getView().forward();
    }

    public void setOnAllUsersFrozenListener(OnAllUsersFrozenListener listener) {
        mListener = listener;
    }

    @Override
    protected IVerifyCodeContract.IView.Delegate createViewDelegate() {
        return new Delegate();
    }

    class Delegate implements IVerifyCodeContract.IView.Delegate {

        private Delegate() {
        }

        @Override
        public void onRegainVerifyCode(Context context) {
            // The request is dropped with only a log entry, and the view gets no feedback.
            if (context == null) {
                Log.e(TAG, "context is null");
                return;
            }
            getModel().getVerifyCode(context, new IGetDataCallback<GetVerifyCodeResult>() {
                @Override
                public void onSuccess(GetVerifyCodeResult result) {
                    // A newly sent code restarts the view's 60-second resend countdown.
                    getView().startCountdown();
                    Log.i(TAG, "get verify code success");
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    // Resend failures go to the view's error dialog, which leaves the entered code
                    // as it is.
                    getView().showError(errorResult.getErrorMessage());
                    Log.e(TAG, errorResult.getErrorMessage());
                }
            });
        }

        @Override
        public void onInputFinish(Context context, String verifyCode) {
            if (context == null) {
                Log.e(TAG, "context is null");
                return;
            }
            getModel().checkVerifyCode(context, verifyCode, new IGetDataCallback<CheckVerifyCodeResult>() {
                @Override
                public void onSuccess(CheckVerifyCodeResult result) {
                    // Only the "verify_success" step logs the user in; every other nextStep value
                    // goes to showSuccess together with the session and contact point.
                    if (result.nextStep.equals("verify_success")) {
                        getModel().login(new IGetDataCallback<UserAccount>() {
                            @Override
                            public void onSuccess(UserAccount userAccount) {
                                getView().login(userAccount);
                            }

                            @Override
                            public void onError(ErrorResult errorResult) {
                                getView().showFailed(errorResult.getErrorMessage());
                                Log.e(TAG, errorResult.getErrorMessage());
                            }
                        }, new IGetDataCallback<UserModel>() {
                            @Override
                            public void onSuccess(UserModel activeUserModel) {
                                // The active user's id is passed as the view's employee-code
                                // argument, along with the current session and contact point.
                                getView().go2SetPersonalIdentity(getModel().getSession(), getModel().getContactPoint(), activeUserModel.getUser_id());
                            }

                            // Left empty: the model reports sign-in errors only through the
                            // account callback above.
                            @Override
                            public void onError(ErrorResult errorResult) {
                            }
                        });
                    } else {
                        getView().showSuccess(result, getModel().getSession(), getModel().getContactPoint());
                    }
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    getView().showFailed(errorResult.getErrorMessage());
                    Log.e(TAG, errorResult.getErrorMessage());
                }
            });
        }

    }

    class ModelDelegate implements IVerifyCodeContract.IModel.Delegate {

        private ModelDelegate() {
        }

        @Override
        public void onAllUserFrozen(RegisterUsers users) {
            if (mListener != null) {
                mListener.onFrozen(users);
            }

        }

        @Override
        public void onSelectTenant(RegisterUsers users) {
            // Tenant choice is handed to the view together with the session and contact point of
            // this sign-in.
            getView().go2SelectTenant(getModel().getSession(), getModel().getContactPoint(), users);
        }
    }

    /**
     * Lets the host of this component react when login finds every user frozen.
     */
    public interface OnAllUsersFrozenListener {
        void onFrozen(RegisterUsers users);
    }
}
