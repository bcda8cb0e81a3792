package com.ss.android.lark.event;

import com.ss.android.eventbus.BaseEvent;

/**
 * The server ended the session: why (the reason's number), whether the flag of the notice was set, and
 * its text.
 */
public class SessionExpiredEvent extends BaseEvent {
    private final int reason;
    private final boolean flag;
    private final String detail;

    public SessionExpiredEvent(int reason, boolean flag, String detail) {
        this.reason = reason;
        this.flag = flag;
        this.detail = detail;
    }

    public int getReason() {
        return reason;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getDetail() {
        return detail;
    }
}
