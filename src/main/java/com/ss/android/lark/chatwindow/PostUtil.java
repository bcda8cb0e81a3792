package com.ss.android.lark.chatwindow;

import android.text.TextUtils;

/**
 * Titles of posts as the chat screens show them.
 */
public class PostUtil {
    private PostUtil() {
    }

    /** "name: label", e.g. the sender of a deleted root and its message type; just one when the other is empty. */
    public static String formatTitle(String name, String label) {
        if (TextUtils.isEmpty(name)) {
            return label == null ? "" : label;
        }
        if (TextUtils.isEmpty(label)) {
            return name;
        }
        return name + ": " + label;
    }
}
