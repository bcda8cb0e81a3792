package com.ss.android.appcenter.netproxy;

/**
 * The answer of a request the app centre makes through the host.
 */
public interface IAppCenterCallBack<T> {
    void onSuccess(T t);

    void onError(Object error);
}
