/*
 * Submits a new password for a session and token. When the server confirms verification, it signs
 * in with the same session and passes the outcome to one of four caller callbacks. Each caller
 * callback is wrapped in a UIGetDataCallback and registered with the model's callback manager
 * before any request is sent. Failures of both the password request and the sign-in request go to
 * the sign-in callback's onError.
 */
package com.ss.lark.signinsdk.feature.component.password.set;

import android.text.TextUtils;

import com.ss.lark.signinsdk.account.model.RegisterUsers;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.Log;
import com.ss.lark.signinsdk.base.callback.ErrorResult;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.base.callback.UIGetDataCallback;
import com.ss.lark.signinsdk.base.mvp.BaseModel;
import com.ss.lark.signinsdk.http.account.LoginAccountService;
import com.ss.lark.signinsdk.http.account.UserModel;
import com.ss.lark.signinsdk.http.password.PasswordService;
import com.ss.lark.signinsdk.http.password.modify.SetPasswordResult;

public class SetPasswordComponentModel extends BaseModel implements ISetPasswordContract.IModel {

    private static final String TAG = "SetPasswordComponentModel";
    /**
     * Converted through PasswordService.Status.forString on every request.
     */
    private static final String STATUS = "before_login";

    private String mSession;
    private String mToken;
    private String mContactPoint;

    /**
     * init only builds this model after checking that the session and token are non-empty.
     */
    public SetPasswordComponentModel(String session, String token,String contactPoint) {
        mSession = session;
        mToken = token;
        this.mContactPoint = contactPoint;
    }

    @Override
    public String getSession() {
        return mSession;
    }

    @Override
    public void setPassword(String password, IGetDataCallback<UserAccount> signInCallback,
                            IGetDataCallback<UserModel> activeUserCallback,
                            IGetDataCallback<RegisterUsers> frozenUserCallback,
                            IGetDataCallback<RegisterUsers> selectTenantCallback) {
        // All four wrappers are created up front because the nested anonymous callbacks capture
        // them; this is why they are final locals.
        final UIGetDataCallback uiSignInGetDataCallback = new UIGetDataCallback<>(signInCallback);
        final UIGetDataCallback uiActiveUserGetDataCallback = new UIGetDataCallback<>(activeUserCallback);
        final UIGetDataCallback uiFrozenUserGetDataCallback = new UIGetDataCallback<>(frozenUserCallback);
        final UIGetDataCallback uiSelectTenantCallback = new UIGetDataCallback<>(selectTenantCallback);

        // Registration happens before the request is sent, so every wrapper is already in the
        // manager by the time any response reaches it.
        getCallbackManager().add(uiSignInGetDataCallback);
        getCallbackManager().add(uiActiveUserGetDataCallback);
        getCallbackManager().add(uiFrozenUserGetDataCallback);
        getCallbackManager().add(uiSelectTenantCallback);


        PasswordService
                .getInstance()
                .setPassword(
                        password,
                        mSession,
                        mToken,
                        PasswordService.Status.forString(STATUS),
                        new IGetDataCallback<SetPasswordResult>() {
                            @Override
                            public void onSuccess(SetPasswordResult result) {
                                // Only a non-empty nextStep equal to "verify_success" leads on to
                                // sign-in. The isEmpty check also catches null before equals is
                                // called on it.
                                if (!TextUtils.isEmpty(result.nextStep) && result.nextStep.equals("verify_success")) {
                                    // Sign-in reuses mSession; the token is used only for the
                                    // password request.
                                    LoginAccountService.getInstance().signin(
                                            mSession,
                                            new LoginAccountService.ILoginAccountCallback() {
                                                @Override
                                                public void onSuccess(UserAccount model) {
                                                    uiSignInGetDataCallback.onSuccess(model);
                                                }

                                                @Override
                                                public void onActiveUser(UserModel userModel) {
                                                    uiActiveUserGetDataCallback.onSuccess(userModel);
                                                }

                                                @Override
                                                public void onAllUserFrozen(RegisterUsers userModels) {
                                                    uiFrozenUserGetDataCallback.onSuccess(userModels);
                                                    Log.i(TAG, "所有账户都被停用了");
                                                }

                                                @Override
                                                public void onSelectUser(RegisterUsers registerUsers) {
                                                    uiSelectTenantCallback.onSuccess(registerUsers);
                                                }

                                                @Override
                                                public void onError(ErrorResult errorResult) {
                                                    // A sign-in failure goes to the sign-in callback,
                                                    // the same path as a failed password request.
                                                    uiSignInGetDataCallback.onError(errorResult);
                                                }
                                            }
                                    );
                                } else {
                                    // Any other next step is only logged. None of the four
                                    // callbacks fires, so the caller gets no answer for this
                                    // request.
                                    Log.e(TAG, "unknown next step :" + result.nextStep);
                                }
                            }

                            @Override
                            public void onError(ErrorResult errorResult) {
                                // A failed password request skips sign-in completely and goes to
                                // the sign-in callback.
                                uiSignInGetDataCallback.onError(errorResult);
                            }
                        });
    }

}
