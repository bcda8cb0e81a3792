/*
 * Wraps the password HTTP requests behind one lazily created singleton and turns their replies
 * into the sign-in SDK's callback types. setPassword and modifyPassword send their request
 * directly. checkPassword first gets a captcha id from CaptChaIdFetcher under its own scene name,
 * and only then sends CheckPasswordRequest. Network errors are rewrapped as the SDK's ErrorResult:
 * setPassword keeps the server's error code, while checkPassword and modifyPassword report -1 with
 * the server message.
 */
package com.ss.lark.signinsdk.http.password;

import android.content.Context;

import com.ss.android.lark.http.model.ErrorResult;
import com.ss.android.lark.http.model.http.BaseRequestCallback;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.http.captcha.CaptChaIdFetcher;
import com.ss.lark.signinsdk.http.captcha.IGetCaptChaIdCallback;
import com.ss.lark.signinsdk.http.password.check.CheckPasswordConverter;
import com.ss.lark.signinsdk.http.password.check.CheckPasswordRequest;
import com.ss.lark.signinsdk.http.password.check.CheckPasswordResponse;
import com.ss.lark.signinsdk.http.password.check.CheckPasswordResult;
import com.ss.lark.signinsdk.http.password.modify.ModifyPasswordRequest;
import com.ss.lark.signinsdk.http.password.modify.ModifyPasswordResponse;
import com.ss.lark.signinsdk.http.password.modify.SetPasswordRequest;
import com.ss.lark.signinsdk.http.password.modify.SetPasswordResponse;
import com.ss.lark.signinsdk.http.password.modify.SetPasswordResult;

/**
 * 密码相关的Service
 */
public class PasswordService {

    private PasswordService() {
    }

    /**
     * HOLDER is loaded on the first call, so the instance is created then, and class
     * initialization makes that creation happen once across threads.
     */
    public static PasswordService getInstance() {
        return HOLDER.INSTANCE;
    }

    /**
     * Login phase sent with setPassword. Each constant carries its exact wire string, and UNKNOWN
     * carries the empty string.
     */
    public enum Status {
        BEFORE_LOGIN("before_login"),
        AFTER_LOGIN("after_login"),
        UNKNOWN("");

        private String status;

        Status(String status) {
            this.status = status;
        }

        public String getString() {
            return status;
        }

        /**
         * Maps a wire string back to a constant. For example, "after_login" gives AFTER_LOGIN, and
         * any other text, including "", gives UNKNOWN. A null value throws NullPointerException,
         * because a String switch calls hashCode on it.
         */
        public static Status forString(String value) {
            switch (value) {
                case "before_login":
                    return Status.BEFORE_LOGIN;
                case "after_login":
                    return Status.AFTER_LOGIN;
                default:
                    return Status.UNKNOWN;
            }
        }
    }

    public void setPassword(String session, String password, String modifyToken, Status status,
                            final IGetDataCallback<SetPasswordResult> callback) {
        // status must not be null, since getString is called on it to get the wire value; for
        // example, BEFORE_LOGIN sends "before_login".
        SetPasswordRequest request = new SetPasswordRequest(password, modifyToken, session, status.getString());
        request.request(new BaseRequestCallback<SetPasswordResponse>() {
            @Override
            public void onError(ErrorResult errorResult) {
                // A null callback is allowed here; the reply is then dropped.
                if (callback != null) {
                    callback.onError(new com.ss.lark.signinsdk.base.callback.ErrorResult(errorResult.getErrorCode(), errorResult.getErrorMessage()));
                }
            }

            @Override
            public void onSuccess(SetPasswordResponse response) {
                if (callback != null) {
                    // Only the account id and next step are copied from the response into the
                    // result passed back.
                    SetPasswordResult result = new SetPasswordResult();
                    result.accountId = response.getAccountId();
                    result.nextStep = response.getNextStep();
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * 检测密码
     *
     * @param password 密码
     */
    public void checkPassword(final Context context, final String session, final String password,
                              final IGetDataCallback<CheckPasswordResult> callback) {
        // The captcha id is fetched before the request is built, because CheckPasswordRequest
        // carries it in its body. If fetching fails, the request is never sent.
        CaptChaIdFetcher.getInstance().fetchCaptChaId(context, "suite_login_verify_pwd_android", new IGetCaptChaIdCallback() {
            @Override
            public void onSuccess(String captChaId) {
                CheckPasswordRequest verifyPasswordRequest = new CheckPasswordRequest(password, captChaId, session);
                verifyPasswordRequest.request(new BaseRequestCallback<CheckPasswordResponse>() {
                    @Override
                    public void onError(ErrorResult errorResult) {
                        if (callback != null) {
                            // The server's error code is replaced with -1, and only the message is
                            // kept.
                            callback.onError(new com.ss.lark.signinsdk.base.callback.ErrorResult(
                                    -1, errorResult.getErrorMessage()));
                        }
                    }

                    @Override
                    public void onSuccess(CheckPasswordResponse response) {
                        if (callback != null) {
                            callback.onSuccess(CheckPasswordConverter.converter2CheckPasswordResult(response));
                        }
                    }
                });
            }

            @Override
            public void onFailed(String errorMessage) {
                // Captcha failures reach the caller through the same onError path, also with code
                // -1.
                if (callback != null) {
                    callback.onError(new com.ss.lark.signinsdk.base.callback.ErrorResult(
                            -1, errorMessage));
                }
            }
        });
    }

    /**
     * 修改密码
     *
     * @param password the signed-in user's current password; the answer carries the modify_pwd_token
     *                 that setPassword takes
     * @param userId
     */
    public void modifyPassword(String password, String userId, final IGetDataCallback<ModifyPasswordResponse> callback) {
        // callback must be non-null here, since both branches call it without a check.
        ModifyPasswordRequest modifyPasswordRequest = new ModifyPasswordRequest(password, userId);
        modifyPasswordRequest.request(new BaseRequestCallback<ModifyPasswordResponse>() {
            @Override
            public void onError(ErrorResult errorResult) {
                callback.onError(new com.ss.lark.signinsdk.base.callback.ErrorResult(
                        -1, errorResult.getErrorMessage()));
            }

            @Override
            public void onSuccess(ModifyPasswordResponse response) {
                // The raw ModifyPasswordResponse is passed through without conversion.
                callback.onSuccess(response);
            }
        });
    }


    /**
     * Holder idiom: INSTANCE is built when HOLDER is first touched, which only getInstance does.
     */
    static class HOLDER {
        private static PasswordService INSTANCE = new PasswordService();

        private HOLDER() {
        }
    }
}
