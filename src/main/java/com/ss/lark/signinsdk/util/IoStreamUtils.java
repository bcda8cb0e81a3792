package com.ss.lark.signinsdk.util;

import java.io.Closeable;

/**
 * Stream helpers.
 */
public class IoStreamUtils {

    /**
     * Closes, ignoring null and any failure.
     */
    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignore) {
        }
    }
}
