/*
 * Serializable holder pairing a calendar Notice with whether it arrived as an offline push.
 */
package com.ss.android.lark.push.rust.entity.modeldata;

import com.ss.android.lark.chat.service.entity.Notice;

import java.io.Serializable;

/**
 * des : CalendarModelData
 */

public class CalendarModelData implements Serializable {
    private Notice notice;
    /**
     * Fixed at construction; the class has only getters.
     */
    private boolean isOfflinePush;

    public CalendarModelData(Notice notice, boolean isOfflinePush) {
        this.notice = notice;
        this.isOfflinePush = isOfflinePush;
    }

    public Notice getNotice() {
        return notice;
    }

    public boolean isOfflinePush() {
        return isOfflinePush;
    }
}
