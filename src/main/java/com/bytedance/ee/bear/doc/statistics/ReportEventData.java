/*
 * Serializable holder pairing an event name with a map of values; toString prints nothing for a
 * null map.
 */
package com.bytedance.ee.bear.doc.statistics;

import java.io.Serializable;
import java.util.Map;

public class ReportEventData implements Serializable {
    public String event_name;
    public Map<String, Object> data;

    @Override
    public String toString() {
        return "{ event_name = " + event_name + "data = " + (data == null ? "" : data.toString()) + "}";
    }
}
