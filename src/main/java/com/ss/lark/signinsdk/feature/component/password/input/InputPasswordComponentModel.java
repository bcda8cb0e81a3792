/*
 * Holds the account details for the password step and performs its network side. login sends the
 * password with the session to PasswordService and branches on the returned nextStep. A verified
 * password leads to LoginAccountService sign-in, a code requirement yields a bundle for the
 * verification step, and any other value becomes an error. getVerifyCodeForForgetPwd requests a
 * code for resetting the password and, on success, hands back a similar bundle. Frozen-user and
 * tenant-choice results go to the Delegate set by the presenter, which must be in place by the
 * time sign-in answers.
 */
package com.ss.lark.signinsdk.feature.component.password.input;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.lark.signinsdk.R;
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
import com.ss.lark.signinsdk.http.password.check.CheckPasswordResult;
import com.ss.lark.signinsdk.http.verify.code.VerifyCodeService;
import com.ss.lark.signinsdk.http.verify.code.forget.ForgetPasswordResponse;
import com.ss.lark.signinsdk.util.UIUtils;
import com.ss.lark.signinsdk.util.rxjava.RxScheduledExecutor;

public class InputPasswordComponentModel extends BaseModel implements IInputPasswordContract.IModel {
    private static final String TAG = "InputPasswordComponent";

    private String mContactPoint;
    private boolean mIsPhoneNumber;
    private String mRegionCode;
    private String mSession;
    /**
     * Set by the presenter. While it is null, a frozen-user result is only logged and a
     * select-user result is dropped.
     */
    private IInputPasswordContract.IModel.Delegate mDelegate;

    public InputPasswordComponentModel(String contactPoint, String regionCode, boolean isPhoneNumber, String session) {
        mContactPoint = contactPoint;
        mIsPhoneNumber = isPhoneNumber;
        mRegionCode = regionCode;
        mSession = session;
    }

    @Override
    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public String getContactPoint() {
        return mContactPoint;
    }

    @Override
    public boolean isPhoneNumber() {
        return mIsPhoneNumber;
    }

    @Override
    public String getRegionCode() {
        return mRegionCode;
    }

    @Override
    public String getSession() {
        return mSession;
    }

    @Override
    public void login(final Context context, String password, IGetDataCallback<UserAccount> callback, IGetDataCallback<Bundle> loginToOtherCallback, IGetDataCallback<UserModel> toSetUserInfoCallback) {
        // With no main callback nothing is sent at all, since the success and errors of the whole
        // flow are reported through it.
        if (callback == null) {
            return;
        }
        // Each callback is wrapped and added to the base model's callback manager before the
        // request starts, so all three wrappers exist for whichever branch the response takes.
        UIGetDataCallback<UserAccount> uiGetDataCallback = new UIGetDataCallback<>(callback);
        UIGetDataCallback<Bundle> uiSecondCheckCallback = new UIGetDataCallback<>(loginToOtherCallback);
        UIGetDataCallback<UserModel> uiActiveUserCheckCallback = new UIGetDataCallback<>(toSetUserInfoCallback);
        getCallbackManager().add(uiGetDataCallback);
        getCallbackManager().add(uiSecondCheckCallback);
        getCallbackManager().add(uiActiveUserCheckCallback);
        PasswordService.getInstance().checkPassword(context, mSession, password, new IGetDataCallback<CheckPasswordResult>() {
            @Override
            public void onSuccess(CheckPasswordResult result) {
                // An empty or missing nextStep cannot be routed, so it is reported as a generic
                // error with code -1 and a localized message.
                if (TextUtils.isEmpty(result.nextStep)) {
                    uiGetDataCallback.onError(new ErrorResult(-1, UIUtils.getString(context, R.string.Lark_Login_ErrorMessageOfOtherStatus)));
                    Log.e(TAG, "next step is empty");
                    return;
                }
                if (result.nextStep.equals("verify_success")) {
                    // Sign-in reuses the same session. Its outcome decides which of the caller's
                    // callbacks, or which delegate method, fires.
                    LoginAccountService.getInstance().signin(mSession, new LoginAccountService.ILoginAccountCallback() {
                        @Override
                        public void onSuccess(UserAccount userAccount) {
                            uiGetDataCallback.onSuccess(userAccount);
                        }

                        @Override
                        public void onActiveUser(UserModel userModel) {
                            uiActiveUserCheckCallback.onSuccess(userModel);
                        }

                        @Override
                        public void onAllUserFrozen(final RegisterUsers registerUsers) {
                            if (mDelegate != null) {
                                // Delegate calls are posted with
                                // RxScheduledExecutor.runOnMainThread because the presenter and
                                // component use them to navigate.
                                RxScheduledExecutor.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mDelegate.onAllUserFrozen(registerUsers);
                                    }
                                });
                            }
                            Log.i(TAG, "所有账户都被停用了");
                        }

                        @Override
                        public void onSelectUser(final RegisterUsers users) {
                            if (mDelegate != null) {
                                RxScheduledExecutor.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mDelegate.onSelectTenants(users);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(ErrorResult errorResult) {
                            uiGetDataCallback.onError(errorResult);
                        }
                    });
                } else if (result.nextStep.equals("verify_code")) {
                    // The verification bundle uses the same key names as InputPasswordComponent's
                    // arguments, plus a type of 1; the forgot-password bundle below carries 2.
                    Bundle bundle = new Bundle();
                    bundle.putString("contact_point", mContactPoint);
                    bundle.putString("session", mSession);
                    bundle.putString("region_code", mRegionCode);
                    bundle.putBoolean("phone_number", mIsPhoneNumber);
                    bundle.putInt("type", 1);
                    uiSecondCheckCallback.onSuccess(bundle);
                } else {
                    // Any other step value gets the same generic error as an empty one, and the
                    // value is logged.
                    uiGetDataCallback.onError(new ErrorResult(-1, UIUtils.getString(context, R.string.Lark_Login_ErrorMessageOfOtherStatus)));
                    Log.e(TAG, "next step is unknown: " + result.nextStep);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                uiGetDataCallback.onError(errorResult);
            }
        });
    }

    @Override
    public void getVerifyCodeForForgetPwd(Context context, final IGetDataCallback<Bundle> callback) {
        // The caller's callback may be null. Both branches check it, so the request still runs
        // without one.
        UIGetDataCallback<ForgetPasswordResponse> uiGetDataCallback = new UIGetDataCallback<>(new IGetDataCallback<ForgetPasswordResponse>() {
            @Override
            public void onSuccess(ForgetPasswordResponse result) {
                if (callback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("contact_point", mContactPoint);
                    bundle.putString("session", mSession);
                    bundle.putString("region_code", mRegionCode);
                    bundle.putBoolean("phone_number", mIsPhoneNumber);
                    // Same keys as the login verification bundle, but with type 2.
                    bundle.putInt("type", 2);
                    callback.onSuccess(bundle);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(errorResult);
                }
            }
        });
        getCallbackManager().add(uiGetDataCallback);
        String accountName;
        // Phone numbers are sent with a plus sign and the region code in front. For example,
        // region 1 and contact 5551234 give +15551234. Other contact points are sent unchanged.
        if (mIsPhoneNumber) {
            accountName = "+" + mRegionCode + mContactPoint;
        } else {
            accountName = mContactPoint;
        }
        VerifyCodeService.getInstance().getVerifyCodeForForgetPwd(context, accountName, mSession, uiGetDataCallback);
    }
}
