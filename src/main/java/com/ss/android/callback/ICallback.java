package com.ss.android.callback;

/**
 * A callback of an asynchronous request. CallbackManager wraps these so that they can be cancelled.
 */
public interface ICallback {
}
