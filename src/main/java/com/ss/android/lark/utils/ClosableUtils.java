package com.ss.android.lark.utils;

import java.io.Closeable;

/**
 * Closes without letting a failure escape.
 */
public class ClosableUtils {

    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
            // closing is best effort
        }
    }
}
