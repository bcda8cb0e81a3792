/*
 * Holds the arguments of one API error report as fields and, when run, passes them unchanged to
 * MonitorUtils.sendApiError.
 */
package com.bytedance.framwork.core.monitor;

import org.json.JSONObject;

final class ApiErrorTask implements Runnable {

    long enqueueTime;
    long startTime;
    String sendUrl;
    String host;
    String errorMsg;
    int status;
    JSONObject extJson;


    @Override
    public void run() {
        MonitorUtils.sendApiError(enqueueTime, startTime, sendUrl, host, errorMsg, status, extJson);
    }
}
