/*
 * Forwards analytics events, activity resume and pause, and session id queries to a statically
 * injected IAppLogAgent. Each event name gets a prefix, and its parameter map is turned into a
 * JSON object. While no agent is set, events and lifecycle calls are dropped and the session id is
 * empty.
 */
package com.bytedance.ee.bear.editor.services;

import android.app.Activity;
import android.app.Application;

import com.bytedance.ee.bear.commonservices.services.AbsAnalyticServiceImp;
import com.bytedance.ee.bear.contract.log.IAppLogAgent;
import com.bytedance.ee.log.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SdkAnalyticServiceImp extends AbsAnalyticServiceImp implements Application.ActivityLifecycleCallbacks {

    /**
     * Static, so one agent serves every instance; it stays null until setAppLogAgent is called.
     */
    private static IAppLogAgent appLogAgent;

    public static void setAppLogAgent(IAppLogAgent appLogAgent) {
        SdkAnalyticServiceImp.appLogAgent = appLogAgent;
    }

    @Override
    protected void logEvent(String eventName, Map paramMap) {
        // Events logged before an agent is set are dropped, not queued.
        if (appLogAgent != null) {
            trackEvent(eventName, (HashMap) paramMap);
        }
    }

    private void trackEvent(String eventName, HashMap<String, ?> paramMap) {
        try {
            // For example, the event "open" is sent as "docs_open".
            String newEventName = "docs_" + eventName;
            if (paramMap != null) {
                Log.logDebug("SdkAnalyticServiceImp", "trackEvent: param=" + paramMap.toString());
                JSONObject jsonObject = new JSONObject();
                // Each entry is copied into the JSON object as is; Android's JSONObject.put with a
                // null value removes that key instead of storing null.
                for (Map.Entry<String, ?> entry : paramMap.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                appLogAgent.onEvent(newEventName, jsonObject);
            } else {
                // A null map is sent as a null JSON object, not as an empty one.
                appLogAgent.onEvent(newEventName, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Application application) {
        super.init(application);
        Log.logDebug("SdkAnalyticServiceImp", "init: ");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (appLogAgent != null) {
            appLogAgent.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (appLogAgent != null) {
            appLogAgent.onPause(activity);
        }
    }

    @Override
    protected String getHostApp() {
        // A fixed host app name, passed to the superclass through this hook.
        return "lark";
    }

    @Override
    public String getSessionId() {
        if (appLogAgent != null) {
            return appLogAgent.getSessionId();
        }
        // The session id is empty while no agent is set.
        return "";
    }
}
