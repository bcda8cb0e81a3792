/*
 * Screens raw OkHttp responses before conversion and turns some status codes into an ErrorResult.
 * A null result lets the response go on. A 401 maps to a session-expired error. Any code from 500
 * up to 599 maps to a server error. Every response is logged, whatever its code.
 */
package com.ss.android.lark.device.service.impl.deviceid.http;

import com.ss.android.lark.http.model.ErrorResult;
import com.ss.android.lark.http.okhttp.IResponseFilter;
import com.ss.android.lark.log.Log;

import okhttp3.Request;
import okhttp3.Response;

public class ResponseFilter implements IResponseFilter {

    private static int okStatusCode = 200;
    private static int noContentStatusCode = 204;
    private static int resetContentStatusCode = 205;

    private static int redirectStatusCode = 300;

    private static int badRequestStatusCode = 400;
    private static int unauthorizedStatusCode = 401;

    private static int serverErrorMinCode = 500;
    private static int serverErrorMaxCode = 600;

    private static int gatewayLimitStatusCode = 900;

    @Override
    public ErrorResult doFilter(Request request, Response response, String baseUrl) {
        // It stays null for every code other than 401 and 500–599, including 204, 300 or 400, so
        // those responses are not treated as errors here.
        ErrorResult errorResult = null;
        int statusCode = response.code();

        //要求重新登录
        if (statusCode == unauthorizedStatusCode) {
            String grantFailedMsg = String.format("session expired，need login");
            errorResult = new ErrorResult(response.code(), grantFailedMsg);

            //服务器错误
        } else if (statusCode >= serverErrorMinCode && statusCode < serverErrorMaxCode) {
            String errorMsg = "server error";
            errorResult = new ErrorResult(response.code(), errorMsg);
        }

        // Logging runs on every response, including ones that produced no error.
        Log.e("ResponseFilter", ", response:" + (response == null ? "url:" + baseUrl : response.toString()));
        return errorResult;
    }
}
