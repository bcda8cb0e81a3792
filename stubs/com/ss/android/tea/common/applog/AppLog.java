// Stands in for the maker's analytics SDK's AppLog: its log sessions. A session starts when a page
// of the app comes to the front (TeaAgent.onResume) with none open, and ends when the page leaves
// (TeaAgent.onPause); the session hooks hear of both.
package com.ss.android.tea.common.applog;

import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {

    /** Told when a log session starts and ends. */
    public interface ILogSessionHook {
        void onLogSessionStart(long id, String sessionId);

        void onLogSessionTerminate(long id, String sessionId);
    }

    private static final CopyOnWriteArrayList<ILogSessionHook> hooks = new CopyOnWriteArrayList<>();
    private static long lastSessionNumber;
    private static String sessionId;

    public static void addSessionHook(ILogSessionHook hook) {
        if (hook != null) {
            hooks.addIfAbsent(hook);
        }
    }

    static void startSession() {
        long number;
        String id;
        synchronized (AppLog.class) {
            if (sessionId != null) {
                return;
            }
            number = ++lastSessionNumber;
            id = UUID.randomUUID().toString();
            sessionId = id;
        }
        for (ILogSessionHook hook : hooks) {
            hook.onLogSessionStart(number, id);
        }
    }

    static void endSession() {
        long number;
        String id;
        synchronized (AppLog.class) {
            if (sessionId == null) {
                return;
            }
            number = lastSessionNumber;
            id = sessionId;
            sessionId = null;
        }
        for (ILogSessionHook hook : hooks) {
            hook.onLogSessionTerminate(number, id);
        }
    }
}
