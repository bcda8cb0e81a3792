/*
 * Wraps the verification-code HTTP requests behind a lazily created singleton. Each of its four
 * methods first fetches a captcha id from CaptChaIdFetcher under its own scene name, and builds
 * the matching request only inside the fetch's success callback. Replies are converted into the
 * SDK's IGetDataCallback types. A captcha failure is reported as an ErrorResult with code -1.
 * Request errors keep the server code, except in getVerifyCodeForForgetPwd, which reports -1.
 */
package com.ss.lark.signinsdk.http.verify.code;

import android.content.Context;

import com.ss.android.lark.http.model.ErrorResult;
import com.ss.android.lark.http.model.http.BaseRequestCallback;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.http.captcha.CaptChaIdFetcher;
import com.ss.lark.signinsdk.http.captcha.IGetCaptChaIdCallback;
import com.ss.lark.signinsdk.http.verify.code.forget.ForgetPasswordRequest;
import com.ss.lark.signinsdk.http.verify.code.forget.ForgetPasswordResponse;
import com.ss.lark.signinsdk.http.verify.code.forget.VerifyCodeInForgetPwdRequest;
import com.ss.lark.signinsdk.http.verify.code.forget.VerifyCodeInForgetPwdResponse;
import com.ss.lark.signinsdk.http.verify.code.normal.CheckVerifyCodeConverter;
import com.ss.lark.signinsdk.http.verify.code.normal.CheckVerifyCodeRequest;
import com.ss.lark.signinsdk.http.verify.code.normal.CheckVerifyCodeResponse;
import com.ss.lark.signinsdk.http.verify.code.normal.CheckVerifyCodeResult;
import com.ss.lark.signinsdk.http.verify.code.normal.GetVerifyCodeConvert;
import com.ss.lark.signinsdk.http.verify.code.normal.GetVerifyCodeRequest;
import com.ss.lark.signinsdk.http.verify.code.normal.GetVerifyCodeResponse;
import com.ss.lark.signinsdk.http.verify.code.normal.GetVerifyCodeResult;

/**
 * 验证码相关的Service
 */
public class VerifyCodeService {

    private VerifyCodeService() {

    }

    /**
     * Returns the single instance held by HOLDER, which is created the first time this is called.
     */
    public static VerifyCodeService getInstance() {
        return HOLDER.INSTANCE;
    }

    /**
     * 获取验证码
     *
     * @param session
     */
    public void getVerifyCode(final Context context, final String session, final IGetDataCallback<GetVerifyCodeResult> callback) {
        // The scene string names this step to the captcha fetcher. The request is built only after
        // an id arrives, so a failed fetch means no code is requested.
        CaptChaIdFetcher.getInstance().fetchCaptChaId(context, "suite_login_apply_code_android", new IGetCaptChaIdCallback() {
            @Override
            public void onSuccess(String captChaId) {
                GetVerifyCodeRequest getVerifyCodeRequest = new GetVerifyCodeRequest(captChaId, session);
                getVerifyCodeRequest.request(new BaseRequestCallback<GetVerifyCodeResponse>() {
                    @Override
                    public void onError(ErrorResult errorResult) {
                        // callback is called without a null check in this method, so callers must
                        // supply one.
                        callback.onError(new com.ss.lark.signinsdk.base.callback.ErrorResult(errorResult.getErrorCode(), errorResult.getErrorMessage()));
                    }

                    @Override
                    public void onSuccess(GetVerifyCodeResponse response) {
                        // GetVerifyCodeConvert maps the raw response to the result type the caller
                        // sees.
                        callback.onSuccess(GetVerifyCodeConvert.converter2GetVerifyCodeResult(response));
                    }
                });
            }

            @Override
            public void onFailed(String errorMessage) {
                callback.onError(new com.ss.lark.signinsdk.base.callback.ErrorResult(
                        -1, errorMessage));
            }
        });
    }

    /**
     * 检测验证码
     *
     * @param code
     */
    public void checkVerifyCode(final Context context, final String code, final String session, final IGetDataCallback<CheckVerifyCodeResult> callback) {
        // This follows the same captcha-then-request order as getVerifyCode, under its own scene
        // name; the code and session both travel in CheckVerifyCodeRequest.
        CaptChaIdFetcher.getInstance().fetchCaptChaId(context, "suite_login_verify_code_android", new IGetCaptChaIdCallback() {
            @Override
            public void onSuccess(String captChaId) {
                CheckVerifyCodeRequest checkVerifyCodeRequest = new CheckVerifyCodeRequest(code, captChaId, session);
                checkVerifyCodeRequest.request(new BaseRequestCallback<CheckVerifyCodeResponse>() {
                    @Override
                    public void onError(ErrorResult errorResult) {
                        // The server's error code and message are passed through unchanged.
                        callback.onError(new com.ss.lark.signinsdk.base.callback.ErrorResult(errorResult.getErrorCode(), errorResult.getErrorMessage()));
                    }

                    @Override
                    public void onSuccess(CheckVerifyCodeResponse response) {
                        callback.onSuccess(CheckVerifyCodeConverter.converter2CheckVerifyCodeResult(response));
                    }
                });
            }

            @Override
            public void onFailed(String errorMessage) {
                callback.onError(new com.ss.lark.signinsdk.base.callback.ErrorResult(
                        -1, errorMessage));
            }
        });

    }

    /**
     * 在忘记密码过程中获取验证码
     *
     * @param context
     * @param contactPoint
     * @param callback
     */
    public void getVerifyCodeForForgetPwd(final Context context, final String contactPoint, final String session,
                                          final IGetDataCallback<ForgetPasswordResponse> callback) {
        // Forgot-password variant that requests a code for contactPoint. It is the only method
        // here that checks for a null callback.
        CaptChaIdFetcher.getInstance().fetchCaptChaId(context, "suite_login_forget_apply_code_android", new IGetCaptChaIdCallback() {
            @Override
            public void onSuccess(String captChaId) {
                ForgetPasswordRequest forgetPasswordRequest = new ForgetPasswordRequest(contactPoint, captChaId, session);
                forgetPasswordRequest.request(new BaseRequestCallback<ForgetPasswordResponse>() {
                    @Override
                    public void onError(ErrorResult errorResult) {
                        if (callback != null) {
                            // Here the server's error code is replaced with -1, unlike the other
                            // three methods.
                            callback.onError(new com.ss.lark.signinsdk.base.callback.ErrorResult(
                                    -1, errorResult.getErrorMessage()));
                        }
                    }

                    @Override
                    public void onSuccess(ForgetPasswordResponse response) {
                        if (callback != null) {
                            // The raw ForgetPasswordResponse is handed over without conversion.
                            callback.onSuccess(response);
                        }
                    }
                });
            }

            @Override
            public void onFailed(String errorMessage) {
                if (callback != null) {
                    callback.onError(new com.ss.lark.signinsdk.base.callback.ErrorResult(
                            -1, errorMessage));
                }
            }
        });
    }

    /**
     * 在忘记密码过程中检测验证码
     *
     * @param context
     * @param code
     * @param session
     * @param callback
     */
    public void checkVerifyCodeForForgetPwd(final Context context, final String code, final String session,
                                            final IGetDataCallback<CheckVerifyCodeResult> callback) {
        // Checks a forgot-password code. The reply is reshaped into the same CheckVerifyCodeResult
        // type that checkVerifyCode yields, so both code checks give the caller the same result
        // type.
        CaptChaIdFetcher.getInstance().fetchCaptChaId(context, "suite_login_forget_verify_code_android", new IGetCaptChaIdCallback() {
            @Override
            public void onSuccess(String captChaId) {
                VerifyCodeInForgetPwdRequest verifyCodeRequest = new VerifyCodeInForgetPwdRequest(code, captChaId, session);
                verifyCodeRequest.request(new BaseRequestCallback<VerifyCodeInForgetPwdResponse>() {
                    @Override
                    public void onError(ErrorResult errorResult) {
                        callback.onError(new com.ss.lark.signinsdk.base.callback.ErrorResult(errorResult.getErrorCode(), errorResult.getErrorMessage()));
                    }

                    @Override
                    public void onSuccess(VerifyCodeInForgetPwdResponse response) {
                        // Only next_step and modify_pwd_token are copied from the response into
                        // the new result.
                        CheckVerifyCodeResult checkVerifyCodeResult = new CheckVerifyCodeResult();
                        checkVerifyCodeResult.nextStep = response.getNext_step();
                        checkVerifyCodeResult.modifyPwdToken = response.getModify_pwd_token();
                        callback.onSuccess(checkVerifyCodeResult);
                    }
                });
            }

            @Override
            public void onFailed(String errorMessage) {
                // A captcha failure reaches the caller as code -1 with the fetcher's message.
                callback.onError(new com.ss.lark.signinsdk.base.callback.ErrorResult(
                        -1, errorMessage));
            }
        });
    }

    /**
     * Holder idiom: INSTANCE is created by class initialization when getInstance first reads it.
     */
    static class HOLDER {
        private static VerifyCodeService INSTANCE = new VerifyCodeService();

        private HOLDER() {
        }
    }
}
