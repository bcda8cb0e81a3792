/*
 * Maps HTTP responses of sign-in requests to ErrorResult values and returns null when the status
 * needs no error. A 401 notifies the shared static HttpCommonHandler, builds a localized
 * session-expired message and marks the session named by the request's Suite-Session-Key header as
 * expired through SuiteAccountManager. A 400 or 500 has its JSON body parsed into
 * BaseResponseModelCopy so the result carries the server's code and message. Statuses 501 to 599
 * get a generic server error.
 */
package com.ss.lark.signinsdk.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.lark.http.model.ErrorResult;
import com.ss.android.lark.http.okhttp.IResponseFilter;
import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.SigninManager;
import com.ss.lark.signinsdk.account.SuiteAccountManager;
import com.ss.lark.signinsdk.base.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class ResponseFilter implements IResponseFilter {
    private static final String TAG = "ResponseFilter";

    private static int CODE_200 = 200;
    private static int CODE_204 = 204;
    private static int CODE_205 = 205;
    private static int CODE_300 = 300;
    private static int CODE_400 = 400;
    private static int CODE_401 = 401;
    private static int CODE_500 = 500;
    private static int CODE_600 = 600;
    private static int CODE_900 = 900;

    /**
     * Static, so one handler set through setHttpCommonHandler serves every filter instance; while
     * it is null, a 401 is still handled locally.
     */
    private static HttpCommonHandler commonHandler;

    public static void setHttpCommonHandler(HttpCommonHandler listener) {
        commonHandler = listener;
    }

    @Override
    public ErrorResult doFilter(Request request, Response response, String httpRequestId) {
        ErrorResult errorResult = null;
        int responseCode = response.code();
        if (responseCode == CODE_401) {
            if (commonHandler != null) {
                commonHandler.onSessionExpired(httpRequestId);
            }
            String errorMsg = SigninManager.getInstance().getContext().getString(R.string.Lark_Login_SessionExpiredTip);
            errorResult = new ErrorResult(response.code(), errorMsg);
            sessionExpired(request.header(HttpConstants.TAG_SUITE_SESSION_KEY));
            Log.e(TAG, "SigninSDK ResponseFilter doFilter code:" + CODE_401);
        } else if (responseCode == CODE_400 || responseCode == CODE_500) {
            // If the body is empty or cannot be parsed, errorResult stays null for this 400 or
            // 500.
            BaseResponseModelCopy baseResponse = parseBody(response);
            if (baseResponse != null) {
                // The code here comes from the response body, not from the HTTP status.
                errorResult = new ErrorResult(baseResponse.getErrorCode(), baseResponse.getErrorMessage());
                Log.e(TAG, "request " + httpRequestId + " error:" + baseResponse.getErrorMessage() + ", errorCode:" + baseResponse.getErrorCode());
            }
            Log.e(TAG, "SigninSDK ResponseFilter doFilter code:" + responseCode);
        } else if (responseCode > CODE_500 && responseCode < CODE_600) {
            errorResult = new ErrorResult(response.code(), "server error");
        }

        return errorResult;
    }

    private BaseResponseModelCopy parseBody(Response response) {
        try {
            // Reading the body consumes it. Any exception, such as a null body or invalid JSON, is
            // logged and gives null.
            String body = response.body().string();
            if (!TextUtils.isEmpty(body)) {
                return JSONObject.parseObject(body, BaseResponseModelCopy.class);
            }
        } catch (Exception e) {
            Log.e(TAG, "parse body exception:" + e.toString());
        }
        return null;
    }

    /**
     * A missing header means no session is expired. sessionsExpired takes a list, so the single
     * key is wrapped, and a new manager is built on each call.
     */
    private void sessionExpired(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        List<String> list = new ArrayList<>();
        list.add(key);
        SuiteAccountManager suiteAccountManager = new SuiteAccountManager(SigninManager.getInstance().getContext());
        suiteAccountManager.sessionsExpired(list);
    }

    public interface HttpCommonHandler {
        void onSessionExpired(String requestId);
    }

    public static class BaseResponseModelCopy implements Serializable {
        /**
         * Defaults to 0, which isSuccess counts as success, so a body without a code field parses
         * as success.
         */
        private int code = 0;

        private String error;

        private String message;

        public boolean isSuccess() {
            return code == 0;
        }

        public int getErrorCode() {
            return code;
        }

        public String getErrorMessage() {
            // Prefers message and falls back to error when message is null or empty.
            return TextUtils.isEmpty(message) ? error : message;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setError(String error) {
            this.error = error;
        }

        public void setMessage(String message) {
            this.message = message;
        }

    }
}
