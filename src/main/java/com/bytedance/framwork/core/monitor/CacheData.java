/*
 * Holds reports made while the monitor is not yet started and replays them once it is. Each report
 * is wrapped in a Data subclass that keeps its arguments. add appends it to one shared list,
 * capped at 500 by dropping the oldest. flush is called by MonitorCommon.init after the instance
 * exists; it drains the list and calls each item's send, which passes the kept arguments to the
 * matching MonitorUtils method. The list is guarded by this object's own lock.
 */
package com.bytedance.framwork.core.monitor;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports made before the monitor is started ({@link MonitorCommon#init}): kept in order and sent
 * once it is.
 */
public class CacheData {
    /**
     * One list for the whole process; getInstance returns this same object to every caller.
     */
    private static final CacheData INSTANCE = new CacheData();
    private static final int MAX_SIZE = 500;

    private final List<Data> items = new ArrayList<>();

    public static CacheData getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Data data) {
        // At the cap the oldest report, at index 0, is dropped before appending, so the list stays
        // at 500 or fewer: a 501st add leaves reports 2 to 501.
        if (items.size() >= MAX_SIZE) {
            items.remove(0);
        }
        items.add(data);
    }

    public synchronized int size() {
        return items.size();
    }

    /** Sends what was kept through MonitorUtils, oldest first, and forgets it. */
    void flush() {
        // The list is copied and cleared under the lock, then sent outside it, so MonitorUtils
        // runs without this lock held. A report added while sending lands in the emptied list, not
        // in this pass.
        List<Data> copy;
        synchronized (this) {
            copy = new ArrayList<>(items);
            items.clear();
        }
        for (Data data : copy) {
            data.send();
        }
    }

    /**
     * One kept report; send replays it with the arguments it was made with.
     */
    public abstract static class Data {
        abstract void send();
    }

    public static class MetricsData extends Data {
        final String serviceName;
        final String metricName;
        final float value;
        final boolean sampled;
        final String type;

        public MetricsData(String serviceName, String metricName, float value, boolean sampled, String type) {
            this.serviceName = serviceName;
            this.metricName = metricName;
            this.value = value;
            this.sampled = sampled;
            this.type = type;
        }

        @Override
        void send() {
            // Picks one of four MonitorUtils calls. Type "timer" with sampled set gives
            // recordTimer, and "timer" without it gives reportTimer. Any other type, null
            // included, gives recordCountSampled or recordCount, depending on sampled.
            if ("timer".equals(type)) {
                if (sampled) {
                    MonitorUtils.recordTimer(serviceName, metricName, value);
                } else {
                    MonitorUtils.reportTimer(serviceName, metricName, value);
                }
            } else if (sampled) {
                MonitorUtils.recordCountSampled(serviceName, metricName, value);
            } else {
                MonitorUtils.recordCount(serviceName, metricName, value);
            }
        }
    }

    public static class ServiceMonitorData extends Data {
        final String serviceName;
        final int status;
        final JSONObject value;
        final JSONObject category;
        final JSONObject metric;
        final JSONObject extra;

        public ServiceMonitorData(String serviceName, int status, JSONObject value, JSONObject category, JSONObject metric, JSONObject extra) {
            this.serviceName = serviceName;
            this.status = status;
            this.value = value;
            this.category = category;
            this.metric = metric;
            this.extra = extra;
        }

        @Override
        void send() {
            MonitorUtils.sendServiceMonitor(serviceName, status, value, category, metric, extra);
        }
    }

    public static class LogTypeData extends Data {
        final String logType;
        final JSONObject logJson;
        final boolean sendImmediately;

        public LogTypeData(String logType, JSONObject logJson, boolean sendImmediately) {
            this.logType = logType;
            this.logJson = logJson;
            this.sendImmediately = sendImmediately;
        }

        @Override
        void send() {
            MonitorUtils.sendCommonLog(logType, logJson, sendImmediately);
        }
    }

    public static class PerformanceData extends Data {
        final String service;
        final String page;
        final JSONObject extraValue;
        final JSONObject extraStatus;
        final JSONObject extra;

        public PerformanceData(String service, String page, JSONObject extraValue, JSONObject extraStatus, JSONObject extra) {
            this.service = service;
            this.page = page;
            this.extraValue = extraValue;
            this.extraStatus = extraStatus;
            this.extra = extra;
        }

        @Override
        void send() {
            MonitorUtils.sendPerformance(service, page, extraValue, extraStatus, extra);
        }
    }

    public static class UIActionData extends Data {
        final String service;
        final String page;
        final JSONObject value;
        final JSONObject extra;

        public UIActionData(String service, String page, JSONObject value, JSONObject extra) {
            this.service = service;
            this.page = page;
            this.value = value;
            this.extra = extra;
        }

        @Override
        void send() {
            MonitorUtils.sendUiAction(service, page, value, extra);
        }
    }

    public static class ApiData extends Data {
        final String type;
        final long enqueueTime;
        final long startTime;
        final String sendUrl;
        final String host;
        final String errorMsg;
        final int status;
        final JSONObject extJson;

        public ApiData(String type, long enqueueTime, long startTime, String sendUrl, String host, String errorMsg, int status, JSONObject extJson) {
            this.type = type;
            this.enqueueTime = enqueueTime;
            this.startTime = startTime;
            this.sendUrl = sendUrl;
            this.host = host;
            this.errorMsg = errorMsg;
            this.status = status;
            this.extJson = extJson;
        }

        @Override
        void send() {
            // Only the exact type "api_error" goes to sendApiError; every other type, null
            // included, is sent through sendApiAll.
            if ("api_error".equals(type)) {
                MonitorUtils.sendApiError(enqueueTime, startTime, sendUrl, host, errorMsg, status, extJson);
            } else {
                MonitorUtils.sendApiAll(enqueueTime, startTime, sendUrl, host, errorMsg, status, extJson);
            }
        }
    }
}
