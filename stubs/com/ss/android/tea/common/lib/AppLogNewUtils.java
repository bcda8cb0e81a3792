// Stands in for the maker's analytics SDK (AppLog): hands an event to TeaAgent, which keeps it.
package com.ss.android.tea.common.lib;

import com.ss.android.tea.common.applog.TeaAgentEvents;

import org.json.JSONObject;

public class AppLogNewUtils {
    public static void onEvent(String eventName, JSONObject params) {
        TeaAgentEvents.add(eventName, params);
    }
}
