package com.ss.android.lark.http.okhttp;

import com.ss.android.lark.http.model.ErrorResult;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Looks at a response before it is converted: an error it returns fails the request.
 */
public interface IResponseFilter {

    ErrorResult doFilter(Request request, Response response, String httpTag);
}
