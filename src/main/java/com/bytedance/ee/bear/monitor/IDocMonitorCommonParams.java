package com.bytedance.ee.bear.monitor;

import java.util.Map;

/**
 * What the docs monitor sends with every report: the common params (read again on each call), the
 * session and the app key the reports go under.
 */
public interface IDocMonitorCommonParams {

    Map<String, Object> getCommonParams();

    String getSessionId();

    /**
     * No app key of the docs' own unless an implementation gives one; the monitor then keeps its own.
     */
    default String getAppKey() {
        return null;
    }
}
