/*
 * Hands the page's list of session strings to SuiteAccountManager.sessionsExpired, using the
 * context SigninManager holds, since the handler keeps none of its own.
 */
package com.ss.lark.signinsdk.web.handlers.signin;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.BaseJSModel;
import com.ss.lark.signinsdk.SigninManager;
import com.ss.lark.signinsdk.account.SuiteAccountManager;

import java.util.List;

/**
 * The sign-in page found sessions the server no longer takes (biz.account.sessionExpired): their
 * accounts are removed from the device.
 */
public class SessionExpiredHandler extends AbstractJSApiHandler<SessionExpiredHandler.ExpiredSessions> {

    @Override
    public void handle(ExpiredSessions data, CallBackFunction function) {
        // A missing model or list is ignored; an empty list is still passed on.
        if (data == null || data.getSessions() == null) {
            return;
        }
        new SuiteAccountManager(SigninManager.getInstance().getContext()).sessionsExpired(data.getSessions());
    }

    /**
     * The expired sessions.
     */
    public static class ExpiredSessions implements BaseJSModel {
        /**
         * Null when the page sends no list, which handle treats as nothing to do.
         */
        private List<String> sessions;

        public List<String> getSessions() {
            return sessions;
        }

        public void setSessions(List<String> sessions) {
            this.sessions = sessions;
        }
    }
}
