// Stands in for the maker's analytics SDK (TeaAgent / AppLog): keeps its configuration, the user id and
// custom headers it is given, and the events handed to it, in memory on this machine (nothing is sent).
package com.ss.android.tea.common.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeaAgent {
    /** One event as the SDK would have uploaded it. */
    public static class Event {
        public final String name;
        public final JSONObject params;
        public final String userUniqueId;

        Event(String name, JSONObject params, String userUniqueId) {
            this.name = name;
            this.params = params;
            this.userUniqueId = userUniqueId;
        }
    }

    private static TeaConfig config;
    private static String userUniqueId;
    private static Map<String, String> customHeaders = new HashMap<>();
    private static boolean activated;
    private static boolean debug;
    private static String resumedPage;
    private static final List<Event> events = new ArrayList<>();

    public static synchronized void init(TeaConfig teaConfig) {
        config = teaConfig;
    }

    public static synchronized TeaConfig getConfig() {
        return config;
    }

    public static synchronized void activateUser(Context context) {
        activated = config != null;
    }

    public static synchronized boolean isActivated() {
        return activated;
    }

    public static synchronized void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static synchronized String getUserUniqueID() {
        return userUniqueId;
    }

    public static synchronized void setCustomHeaders(Map<String, String> headers) {
        customHeaders = headers == null ? new HashMap<>() : new HashMap<>(headers);
    }

    public static synchronized Map<String, String> getCustomHeaders() {
        return new HashMap<>(customHeaders);
    }

    public static synchronized void setDebug(boolean on) {
        debug = on;
    }

    public static void onResume(Context context) {
        synchronized (TeaAgent.class) {
            resumedPage = context == null ? null : context.getClass().getName();
        }
        AppLog.startSession();
    }

    public static void onPause(Context context) {
        synchronized (TeaAgent.class) {
            resumedPage = null;
        }
        AppLog.endSession();
    }

    public static synchronized void onStop(Context context) {
        resumedPage = null;
    }

    public static synchronized String getResumedPage() {
        return resumedPage;
    }

    static synchronized void onEvent(String name, JSONObject params) {
        events.add(new Event(name, params, userUniqueId));
    }

    /** The events received so far, oldest first. */
    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }
}
