package com.ss.android.lark.storage.io;

import java.io.Closeable;

/**
 * Closes streams without letting a failure escape; a() is closeQuietly().
 */
public class ClosableUtils {

    public static void a(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeQuietly(Closeable closeable) {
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
