package com.ss.android.lark.doc;

import com.ss.android.tea.common.applog.AppLog;

/**
 * Follows the analytics log session, so the docs' analytics can report the session it belongs to
 * (empty while none is open).
 */
class SessionHook implements AppLog.ILogSessionHook {

    private volatile String sessionId = "";

    @Override
    public void onLogSessionStart(long id, String sessionId) {
        this.sessionId = sessionId == null ? "" : sessionId;
    }

    @Override
    public void onLogSessionTerminate(long id, String sessionId) {
        this.sessionId = "";
    }

    public String getSessionId() {
        return sessionId;
    }
}
