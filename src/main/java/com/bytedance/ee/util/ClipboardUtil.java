/*
 * Copies text to the system clipboard as an unlabeled plain-text clip.
 */
package com.bytedance.ee.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts text on the system clipboard.
 */
public class ClipboardUtil {

    public static void copyText(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The new clip replaces whatever clip was there before.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
