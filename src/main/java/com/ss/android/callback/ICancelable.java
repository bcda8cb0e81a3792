/*
 * Something that can be cancelled and asked whether it has been.
 */
package com.ss.android.callback;

public interface ICancelable {
    void cancel();

    boolean isCanceled();
}
