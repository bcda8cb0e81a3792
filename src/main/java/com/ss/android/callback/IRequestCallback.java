package com.ss.android.callback;

/**
 * The result of a request: its data, or the error of type E.
 */
public interface IRequestCallback<Data, E> extends ICallback {
    void onSuccess(Data data);

    void onError(E error);
}
