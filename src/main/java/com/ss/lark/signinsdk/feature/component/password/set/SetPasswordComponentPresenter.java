/*
 * Drives the set-password step. It reads the password from the view and checks it locally, and
 * only a password that passes goes to the model along with four result callbacks. Those callbacks
 * send the outcome back to the view (login, failure, personal identity, tenant selection), or the
 * third result to a listener set from outside. Apart from that listener the presenter keeps no
 * state. The session used in the callbacks is read from the model.
 */
package com.ss.lark.signinsdk.feature.component.password.set;

import android.content.Context;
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

public class SetPasswordComponentPresenter extends BasePresenter<ISetPasswordContract.IModel, ISetPasswordContract.IView, ISetPasswordContract.IView.Delegate> {
    public static final String TAG = "SetPasswordComponentPresenter";

    class Delegate implements ISetPasswordContract.IView.Delegate {

    }

    /**
     * 全部用户冻结时回调
     */
    public interface OnAllUsersFrozenListener {
        void onFrozen(RegisterUsers users);
    }

    /**
     * Optional. When it is null, the third callback's RegisterUsers result is dropped.
     */
    private OnAllUsersFrozenListener mListener;

    public SetPasswordComponentPresenter(ISetPasswordContract.IModel model, ISetPasswordContract.IView view) {
        super(model, view);
    }

    public View getContentView(Context context) {
        return getView().getContentView(context);
    }

    public View getBottomZoneView(Context context) {
        return getView().getBottomZoneView(context);
    }

    public void setOnAllUsersFrozenListener(OnAllUsersFrozenListener listener) {
        mListener = listener;
    }

    /**
     * Called when the user submits. A password that fails the check never reaches the model: the
     * view shows the requirement toast and gets status 1 instead.
     */
    public void setPassword() {
        String password = getView().getPassword();
        if (!matchRequirement(password)) {       //不符合要求
            getView().showToast(R.string.Lark_Login_DescOfSetPassword);
            getView().changeStatus(1);
            return;
        }
        //符合要求
        getModel().setPassword(password, new IGetDataCallback<UserAccount>() {
            @Override
            public void onSuccess(final UserAccount data) {
                getView().showSuccess(data);
            }

            @Override
            public void onError(ErrorResult error) {
                getView().showFailed(error.getErrorMessage());
                Log.e(TAG, error.toString());
            }
        }, new IGetDataCallback<UserModel>() {
            @Override
            public void onSuccess(UserModel data) {
                String userId = data.getUser_id();
                // The session is read from the model when the callback runs, not when the request
                // started. The account name comes from AccountDataHelper.
                String session = getModel().getSession();
                String accountName = AccountDataHelper.getAccountName();
                getView().go2SetPersonalIdentity(session, accountName, userId);
            }

            @Override
            public void onError(ErrorResult error) {

            }
        }, new IGetDataCallback<RegisterUsers>() {
            @Override
            public void onSuccess(RegisterUsers data) {
                if (mListener != null) {
                    mListener.onFrozen(data);
                }
            }

            @Override
            public void onError(ErrorResult error) {

            }
        }, new IGetDataCallback<RegisterUsers>() {
            @Override
            public void onSuccess(RegisterUsers data) {
                String session = getModel().getSession();
                String name = AccountDataHelper.getAccountName();
                getView().go2SelectTenant(session, name, data);
            }

            @Override
            public void onError(ErrorResult error) {

            }
        });
    }

    /**
     * This is the same rule as the view's matchRequirement, so the status shown while typing
     * agrees with the check on submit. Null or "" fails at TextUtils.isEmpty before length() is
     * reached, so no NullPointerException is thrown.
     */
    private boolean matchRequirement(String password) {
        return !TextUtils.isEmpty(password) && password.length() >= ISetPasswordContract.MIN_LENGTH;
    }

    @Override
    protected ISetPasswordContract.IView.Delegate createViewDelegate() {
        return new Delegate();
    }

}
