package com.ss.android.lark.favorite.common.text;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.log.Log;

/**
 * Logs favourites that come without what their rows need (a text favourite whose sender is not
 * known), with the message's ids to trace it.
 */
class ErrorLogReporter {
    private static final String TAG = "FavoriteErrorLog";

    static void reportNullChatter(Chatter chatter, Message message) {
        if (chatter != null) {
            return;
        }
        Log.e(TAG, "favorite without chatter, messageId = " + (message == null ? null : message.getId())
                + ", fromId = " + (message == null ? null : message.getFromId()));
    }
}
