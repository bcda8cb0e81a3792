package com.ss.android.callback;

/**
 * A callback that can be cancelled: after cancel() it delivers nothing.
 */
public interface ICancelableCallback extends ICallback, ICancelable {
}
