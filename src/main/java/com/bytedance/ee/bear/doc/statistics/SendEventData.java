/*
 * Serializable event pairing an integer type code with a string-valued map; the three constants
 * name the known type codes.
 */
package com.bytedance.ee.bear.doc.statistics;

import java.io.Serializable;
import java.util.Map;

public class SendEventData implements Serializable {
    public static final int DOC_VISIBLE_EVENT_TYPE = 1;
    public static final int DOC_OPEN_STAGE_START = 2;
    public static final int DOC_OPEN_STAGE_END = 3;

    /**
     * Nothing here checks this against the constants above, so any int is accepted.
     */
    public int event_type;

    public Map<String, String> data;

    @Override
    public String toString() {
        return "SendEventData{" +
                "event_type=" + event_type +
                ", data=" + (data == null ? "" : data.toString()) +
                '}';
    }
}
