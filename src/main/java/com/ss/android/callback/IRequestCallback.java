package com.ss.android.callback;

/**
 * Answer of one request: the data on success, or the error.
 */
public interface IRequestCallback<Data, Error> {

    void onError(Error error);

    void onSuccess(Data data);
}
