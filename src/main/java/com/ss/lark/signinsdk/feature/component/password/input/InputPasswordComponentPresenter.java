/*
 * Connects the password view to its model. checkPassword reads the typed password, refuses an
 * empty one, and otherwise starts the model's login with three callbacks. These show success or
 * failure, open code verification, or open personal-identity setup. create installs ModelDelegate
 * on the model, so frozen users reach the component's listener and tenant choice reaches the view.
 * The view's own Delegate turns a forgot-password tap into a code request whose bundle opens the
 * verification step.
 */
package com.ss.lark.signinsdk.feature.component.password.input;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.account.AccountDataHelper;
import com.ss.lark.signinsdk.account.model.RegisterUsers;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.Log;
import com.ss.lark.signinsdk.base.callback.ErrorResult;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.base.mvp.BasePresenter;
import com.ss.lark.signinsdk.http.account.UserModel;

public class InputPasswordComponentPresenter extends BasePresenter<IInputPasswordContract.IModel, IInputPasswordContract.IView, IInputPasswordContract.IView.Delegate> {
    public static final String TAG = "InputPasswordComponentPresenter";
    /**
     * Set by the component after create. A null listener makes the all-frozen outcome a no-op.
     */
    private OnAllUsersFrozenListener mListener;

    public interface OnAllUsersFrozenListener {
        void onFrozen(RegisterUsers registerUsers);
    }

    public InputPasswordComponentPresenter(IInputPasswordContract.IModel model, IInputPasswordContract.IView view) {
        super(model, view);
    }

    public void setOnAllUsersFrozenListener(OnAllUsersFrozenListener listener) {
        mListener = listener;
    }

    @Override
    public void create() {
        // super.create runs first, then the model gets this presenter's delegate, so model results
        // can be routed only after create.
        super.create();
        getModel().setDelegate(new ModelDelegate());
    }

    class ModelDelegate implements IInputPasswordContract.IModel.Delegate {
        private ModelDelegate() {}

        @Override
        public void onAllUserFrozen(RegisterUsers users) {
            if (mListener != null) {
                mListener.onFrozen(users);
            }
        }

        @Override
        public void onSelectTenants(RegisterUsers users) {
            String session = getModel().getSession();
            // The account name comes from AccountDataHelper rather than from the model's contact
            // point; the session is the model's.
            getView().go2SelectTenant(session, AccountDataHelper.getAccountName(), users);
        }
    }

    public View getContentView(Context context) {
        return getView().getContentView(context);
    }

    public View getBottomZoneView(Context context) {
        return getView().getBottomZoneView(context);
    }

    public void checkPassword() {
        String password = getView().getPassword();
        // An empty password never reaches the model. Instead, the view shows a toast and is set to
        // status 1.
        if (TextUtils.isEmpty(password)) {
            getView().showToast(R.string.Lark_Login_DescOfResetPassword);
            getView().changeStatus(1);
            return;
        }

        getModel().login(getView().getContext(), password, new IGetDataCallback<UserAccount>() {
            @Override
            public void onSuccess(UserAccount result) {
                getView().showSuccess(result);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // Both password-check and sign-in failures arrive here and show the error's
                // message on the view.
                getView().showFailed(errorResult.getErrorMessage());
                Log.e(TAG, errorResult.toString());
            }
        }, new IGetDataCallback<Bundle>() {
            @Override
            public void onSuccess(Bundle result) {
                getView().go2VerifyCode(result);
            }

            @Override
            public void onError(ErrorResult errorResult) {

            }
        }, new IGetDataCallback<UserModel>() {
            @Override
            public void onSuccess(UserModel result) {
                // The user id from the returned user model is passed on to the personal-identity
                // step, together with the model's session.
                String userId = result.getUser_id();
                String session = getModel().getSession();
                getView().go2SetPersonalIdentity(session, AccountDataHelper.getAccountName(), userId);
            }

            @Override
            public void onError(ErrorResult errorResult) {

            }
        });
    }

    class Delegate implements IInputPasswordContract.IView.Delegate {
        private Delegate() {}

        @Override
        public void onForgetPasswordClick(Context context) {
            getModel().getVerifyCodeForForgetPwd(context, new IGetDataCallback<Bundle>() {
                @Override
                public void onSuccess(Bundle result) {
                    getView().go2VerifyCode(result);
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    getView().showFailed(errorResult.getErrorMessage());
                }
            });
        }
    }

    @Override
    protected IInputPasswordContract.IView.Delegate createViewDelegate() {
        return new Delegate();
    }
}
