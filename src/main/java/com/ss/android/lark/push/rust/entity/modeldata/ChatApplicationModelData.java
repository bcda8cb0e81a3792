/*
 * Holder pairing a Notice with an offline-push flag; unlike its sibling model classes, it does not
 * implement Serializable.
 */
package com.ss.android.lark.push.rust.entity.modeldata;

import com.ss.android.lark.chat.service.entity.Notice;

public class ChatApplicationModelData {
    private Notice notice;
    private boolean offlinePush;

    public ChatApplicationModelData(Notice message, boolean offlinePush) {
        this.notice = message;
        this.offlinePush = offlinePush;
    }

    public Notice getNotice() {
        return notice;
    }

    public boolean isOfflinePush() {
        return offlinePush;
    }
}
