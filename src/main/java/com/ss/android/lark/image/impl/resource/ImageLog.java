/*
 * Thin static wrappers that send debug and error messages to the shared log under one fixed tag.
 */
package com.ss.android.lark.image.impl.resource;

import com.ss.android.lark.log.Log;

public class ImageLog {
    public static void logDebug(String content) {
        Log.d("ImageLog", content);
    }

    public static void logError(String content) {
        Log.e("ImageLog", content);
    }
}
