/*
 * Implements the monitor service contract with every method left empty, so init, metric, tagged
 * metric, event and performance reports and destroy all return at once without recording or
 * sending anything.
 */
package com.bytedance.ee.bear.editor.services;

import android.app.Application;

import com.bytedance.ee.bear.contract.AbsMonitorService;

import org.json.JSONObject;

public class SdkMonitorService extends AbsMonitorService {
    @Override
    public void init(Application context) {
    }

    @Override
    public void reportMetric(String namespace, float value) {

    }

    @Override
    public void reportTaggedMetric(String namespace, float value, String tags) {

    }

    @Override
    public void reportEvent(String namespace, JSONObject category, JSONObject metric) {

    }

    @Override
    public void reportPerformance(long startTime, long endTime, String bizName, String commandName, String commandData, int status, JSONObject metrics) {

    }

    @Override
    public void destroy() {

    }
}
