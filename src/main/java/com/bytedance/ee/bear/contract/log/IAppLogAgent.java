package com.bytedance.ee.bear.contract.log;

import android.content.Context;

import org.json.JSONObject;

/**
 * The host's analytics agent the docs component reports through: events, page resumes and pauses,
 * and the analytics session.
 */
public interface IAppLogAgent {
    void onEvent(String eventName, JSONObject params);

    void onResume(Context context);

    void onPause(Context context);

    String getSessionId();
}
