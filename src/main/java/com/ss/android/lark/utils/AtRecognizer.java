package com.ss.android.lark.utils;

import android.text.TextUtils;

/**
 * The @-mention tags of message text.
 */
public class AtRecognizer {

    /**
     * The tag that mentions a chatter in text: {@code <at user_id="ID">@Name</at>}.
     */
    public static String buildAtTag(String chatterId, String name) {
        String shown = name == null ? "" : name;
        if (!shown.startsWith("@")) {
            shown = "@" + shown;
        }
        return "<at user_id=\"" + (TextUtils.isEmpty(chatterId) ? "" : chatterId) + "\">" + shown + "</at>";
    }
}
