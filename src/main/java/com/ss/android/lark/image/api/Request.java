package com.ss.android.lark.image.api;

/**
 * A running or finished image load that a target holds.
 */
public interface Request {
    /**
     * Stops the load if it still runs and releases what it holds.
     */
    void clear();

    boolean isRunning();
}
