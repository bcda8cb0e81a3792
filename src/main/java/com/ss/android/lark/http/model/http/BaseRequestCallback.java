package com.ss.android.lark.http.model.http;

import com.ss.android.lark.http.model.ErrorResult;

/**
 * Answer of one HTTP request: the converted response, or the error.
 */
public interface BaseRequestCallback<T> {

    void onSuccess(T response);

    void onError(ErrorResult error);
}
