package com.ss.android.lark.larkweb.handlers;

/**
 * Closes the browser screen a page runs in.
 */
public interface ICloseable {
    void close();
}
