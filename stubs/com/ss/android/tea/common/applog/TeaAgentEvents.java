// Stands in for the maker's analytics SDK: the way from AppLogNewUtils into TeaAgent's event list.
package com.ss.android.tea.common.applog;

import org.json.JSONObject;

public class TeaAgentEvents {
    public static void add(String name, JSONObject params) {
        TeaAgent.onEvent(name, params);
    }
}
