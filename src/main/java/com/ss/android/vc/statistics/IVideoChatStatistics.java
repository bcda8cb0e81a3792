/*
 * Every call goes to the host's implementation. The success argument of the status monitors
 * carries a status code, which is zero for success, as StatisticsUtils sends it.
 */
package com.ss.android.vc.statistics;

import org.json.JSONObject;

/**
 * The host's event and monitor reporting.
 */
public interface IVideoChatStatistics {
    void sendEvent(String key, JSONObject params);

    void sendEvent(String key);

    void monitorCommonLog(String service, JSONObject logInfo);

    void monitorStatusRate(String service, int success, JSONObject logInfo);

    void monitorDuration(String service, JSONObject logInfo, JSONObject metricInfo);

    void monitorStatusAndDuration(String service, int success, JSONObject logInfo, JSONObject metricInfo);
}
