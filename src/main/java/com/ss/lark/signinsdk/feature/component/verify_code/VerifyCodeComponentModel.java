/*
 * Holds the contact point, session and flow type for one verification-code screen and turns
 * presenter requests into calls on the shared login and verification-code services. Each request
 * wraps the caller's callback in a UIGetDataCallback and registers it with the base model's
 * callback manager before the service call starts, and results come back through that wrapper. The
 * type given at construction picks the normal or reset-password service calls. Login results are
 * split between two callbacks and a delegate, and that delegate must be set through setDelegate
 * before frozen-account or tenant-selection outcomes can reach anyone.
 */
package com.ss.lark.signinsdk.feature.component.verify_code;

import android.content.Context;

import com.ss.lark.signinsdk.account.AccountDataHelper;
import com.ss.lark.signinsdk.account.model.RegisterUsers;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.callback.ErrorResult;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.base.callback.UIGetDataCallback;
import com.ss.lark.signinsdk.base.mvp.BaseModel;
import com.ss.lark.signinsdk.http.account.LoginAccountService;
import com.ss.lark.signinsdk.http.account.UserModel;
import com.ss.lark.signinsdk.http.verify.code.VerifyCodeService;
import com.ss.lark.signinsdk.http.verify.code.forget.ForgetPasswordResponse;
import com.ss.lark.signinsdk.http.verify.code.normal.CheckVerifyCodeResult;
import com.ss.lark.signinsdk.http.verify.code.normal.GetVerifyCodeResult;
import com.ss.lark.signinsdk.util.rxjava.RxScheduledExecutor;

public class VerifyCodeComponentModel extends BaseModel implements IVerifyCodeContract.IModel {

    private String mContactPoint;
    private boolean mIsPhoneNumber;
    private String mSession;
    /**
     * Receives the frozen-account and tenant-selection outcomes of login; while it is null those
     * outcomes are dropped.
     */
    private IVerifyCodeContract.IModel.Delegate mDelegate;
    private String mRegionCode;
    /**
     * Chooses the service calls used by getVerifyCode and checkVerifyCode; if it is neither NORMAL
     * nor RESET_PASSWORD, both methods register the callback and then send no request.
     */
    private IVerifyCodeContract.Type mType;

    public VerifyCodeComponentModel(String contactPoint, boolean isPhoneNumber, String session, String regionCode, IVerifyCodeContract.Type type) {
        mContactPoint = contactPoint;
        mIsPhoneNumber = isPhoneNumber;
        mSession = session;
        mRegionCode = regionCode;
        mType = type;
    }

    @Override
    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public String getSession() {
        return mSession;
    }

    @Override
    public String getContactPoint() {
        return mContactPoint;
    }

    @Override
    public void login(IGetDataCallback<UserAccount> callback, IGetDataCallback<UserModel> activeUserCallback) {
        // Both callbacks are wrapped and registered with the callback manager; the active-user one
        // only ever receives onSuccess, because sign-in errors are routed to the account callback
        // alone.
        UIGetDataCallback<UserAccount> uiGetDataCallback = new UIGetDataCallback<>(callback);
        this.getCallbackManager().add(uiGetDataCallback);

        UIGetDataCallback<UserModel> uiActiveUserCallback = new UIGetDataCallback<>(activeUserCallback);
        this.getCallbackManager().add(uiActiveUserCallback);

        // Signs in with the stored session and routes each outcome: the account and any error go
        // to the first callback, the active user to the second, and frozen users and tenant
        // selection to the delegate.
        LoginAccountService.getInstance().signin(mSession, new LoginAccountService.ILoginAccountCallback() {
            @Override
            public void onSuccess(UserAccount userAccount) {
                uiGetDataCallback.onSuccess(userAccount);
            }

            @Override
            public void onActiveUser(UserModel userModel) {
                uiActiveUserCallback.onSuccess(userModel);
            }

            @Override
            public void onAllUserFrozen(final RegisterUsers users) {
                if (mDelegate != null) {
                    // Delegate outcomes are posted to the main thread here, since they do not pass
                    // through a UIGetDataCallback wrapper.
                    RxScheduledExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mDelegate.onAllUserFrozen(users);
                        }
                    });
                }
            }

            @Override
            public void onSelectUser(final RegisterUsers users) {
                if (mDelegate != null) {
                    RxScheduledExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The service's select-user outcome reaches the delegate as
                            // onSelectTenant.
                            mDelegate.onSelectTenant(users);
                        }
                    });
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                uiGetDataCallback.onError(errorResult);
            }
        });
    }

    @Override
    public void getVerifyCode(Context context, final IGetDataCallback<GetVerifyCodeResult> callback) {
        // With a null callback nothing would observe the result, so no request is sent and nothing
        // is registered.
        if (callback == null) {
            return;
        }
        UIGetDataCallback<GetVerifyCodeResult> uiGetDataCallback = new UIGetDataCallback<>(callback);
        this.getCallbackManager().add(uiGetDataCallback);
        if (mType == IVerifyCodeContract.Type.NORMAL) {
            VerifyCodeService.getInstance().getVerifyCode(context, mSession, uiGetDataCallback);
        } else if (mType == IVerifyCodeContract.Type.RESET_PASSWORD) {
            // The reset-password request sends the account name from AccountDataHelper together
            // with the session. Its ForgetPasswordResponse is discarded and an empty
            // GetVerifyCodeResult is delivered, so callers see the same result type in both flows.
            VerifyCodeService.getInstance().getVerifyCodeForForgetPwd(context, AccountDataHelper.getAccountName(), mSession,
                    new IGetDataCallback<ForgetPasswordResponse>() {
                        @Override
                        public void onSuccess(ForgetPasswordResponse response) {
                            uiGetDataCallback.onSuccess(new GetVerifyCodeResult());
                        }

                        @Override
                        public void onError(ErrorResult errorResult) {
                            uiGetDataCallback.onError(errorResult);
                        }
                    });
        }
    }

    @Override
    public void checkVerifyCode(Context context, String verCode, IGetDataCallback<CheckVerifyCodeResult> callback) {
        if (callback == null) {
            return;
        }
        UIGetDataCallback<CheckVerifyCodeResult> uiGetDataCallback = new UIGetDataCallback<>(callback);
        this.getCallbackManager().add(uiGetDataCallback);
        if (mType == IVerifyCodeContract.Type.NORMAL) {
            VerifyCodeService.getInstance().checkVerifyCode(context, verCode, mSession, uiGetDataCallback);
        } else if (mType == IVerifyCodeContract.Type.RESET_PASSWORD) {
            // Reset-password checks feed the same CheckVerifyCodeResult callback as normal checks,
            // so the presenter handles both flows the same way.
            VerifyCodeService.getInstance().checkVerifyCodeForForgetPwd(context, verCode, mSession, uiGetDataCallback);
        }
    }

}
