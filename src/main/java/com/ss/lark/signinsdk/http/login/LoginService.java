/*
 * Runs the sign-in flow. signIn first fetches a captcha id through the shared fetcher, then login
 * sends a LoginRequest with it and maps the reply. On success the contact point and session key
 * are stored through AccountDataHelper, an account is added via SuiteAccountManager, and the
 * caller gets a UILoginResponse with the next step as an int. Failures at either stage reach the
 * caller's onError, with captcha failures using code -1.
 */
package com.ss.lark.signinsdk.http.login;

import android.content.Context;

import com.ss.android.lark.http.model.http.BaseRequestCallback;
import com.ss.lark.signinsdk.SigninManager;
import com.ss.lark.signinsdk.account.AccountDataHelper;
import com.ss.lark.signinsdk.account.SuiteAccountManager;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.callback.ErrorResult;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.http.captcha.CaptChaIdFetcher;
import com.ss.lark.signinsdk.http.captcha.IGetCaptChaIdCallback;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 登录相关业务接口
 */
public class LoginService {

    public static class UILoginResponse implements Serializable {
        private String suiteSessionKey = "";
        private boolean isNewAccount = false;
        /**
         * Holds one of the NextStep values: VERIFY_CODE, VERIFY_PASSWD or UNKNOWN.
         */
        int nextStep;

        public UILoginResponse(String suiteSessionKey, boolean isNewAccount, int nextStep) {
            this.suiteSessionKey = suiteSessionKey;
            this.isNewAccount = isNewAccount;
            this.nextStep = nextStep;
        }

        public String getSuiteSessionKey() {
            return suiteSessionKey;
        }

        public boolean isNewAccount() {
            return isNewAccount;
        }

        public int getNextStep() {
            return nextStep;
        }

        /**
         * Source-only retention means these are plain int constants grouped under an annotation
         * type, and nothing is kept at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface NextStep {
            int VERIFY_CODE = 0; // 验证验证码
            int VERIFY_PASSWD = 1;//验证密码
            int UNKNOWN = -1;
        }
    }

    static class HOLDER {
        private static LoginService INSTANCE = new LoginService();
    }

    public static LoginService getInstance() {
        return HOLDER.INSTANCE;
    }

    private LoginService() {

    }

    public void signIn(final Context context, final String contactPoint,
                       final IGetDataCallback<UILoginResponse> callback) {

        //先获取captChaId，再登录
        CaptChaIdFetcher.getInstance().fetchCaptChaId(context, "suite_login_type_android", new IGetCaptChaIdCallback() {
            @Override
            public void onSuccess(String captChaId) {
                login(contactPoint, captChaId, callback);
            }

            @Override
            public void onFailed(String error) {
                if (callback != null) {
                    callback.onError(new ErrorResult(-1, error));
                }
            }
        });
    }

    private void login(final String contactPoint, String captChaId, final IGetDataCallback<UILoginResponse> callback) {
        // Passing a null session means no Suite-Session-Key header is added.
        LoginRequest request = new LoginRequest(contactPoint, captChaId, null);
        request.request(new BaseRequestCallback<LoginResponse>() {
            @Override
            public void onError(com.ss.android.lark.http.model.ErrorResult errorResult) {
                if (callback != null) {
                    callback.onError(new ErrorResult(errorResult.getErrorCode(), errorResult.getErrorMessage()));
                }
            }

            @Override
            public void onSuccess(LoginResponse loginResponse) {
                if (callback != null) {
                    int nextStep = UILoginResponse.NextStep.UNKNOWN;
                    String next_step = loginResponse.getNext_step();
                    // A null next_step is mapped to "" so the string switch does not throw a
                    // NullPointerException. Any value other than "verify_code" or "verify_pwd"
                    // leaves UNKNOWN (-1); for example, "verify_pwd" gives 1.
                    switch (next_step == null ? "" : next_step) {
                        case "verify_code":
                            nextStep = UILoginResponse.NextStep.VERIFY_CODE;
                            break;
                        case "verify_pwd":
                            nextStep = UILoginResponse.NextStep.VERIFY_PASSWD;
                            break;
                    }
                    // Account data is saved only when a callback was passed, since all success
                    // handling sits inside the null check above.
                    AccountDataHelper.setAccountName(contactPoint);
                    AccountDataHelper.setToken(loginResponse.getSuite_session_key());

                    UserAccount userAccount = new UserAccount(contactPoint, loginResponse.getSuite_session_key());
                    SuiteAccountManager accountManager = new SuiteAccountManager(SigninManager.getInstance().getContext());
                    accountManager.addLarkAccount(userAccount);

                    callback.onSuccess(new UILoginResponse(loginResponse.getSuite_session_key(),
                            loginResponse.isIs_new_account(), nextStep));
                }
            }
        });
    }
}
