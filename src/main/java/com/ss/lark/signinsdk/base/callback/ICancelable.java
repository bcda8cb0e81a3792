package com.ss.lark.signinsdk.base.callback;

/**
 * A callback that can be told to drop any result that arrives later.
 */
public interface ICancelable {
    void cancel();

    boolean isCanceled();
}
