package com.ss.lark.signinsdk.base.callback;

/**
 * Receives the result of an asynchronous sign-in step.
 */
public interface IGetDataCallback<T> {
    void onSuccess(T data);

    void onError(ErrorResult error);
}
