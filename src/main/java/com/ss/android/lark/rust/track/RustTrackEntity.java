package com.ss.android.lark.rust.track;

import java.io.Serializable;
import java.util.Map;

/**
 * One tracking event of the SDK: an analytics event (TEA) with its parameters, or a service
 * monitor record (SLARDAR) with category, metric and status.
 */
public class RustTrackEntity implements Serializable {

    /**
     * Where the event is reported.
     */
    public enum TrackType {
        UNKNOWN(0), TEA(1), SLARDAR(2);

        private final int value;

        TrackType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static TrackType fromValue(int value) {
            for (TrackType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    private String key;
    private TrackType trackType = TrackType.UNKNOWN;
    private Map<String, Object> params;
    private Map<String, Object> category;
    private Map<String, Object> metric;
    private int status;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public TrackType getTrackType() {
        return trackType;
    }

    public void setTrackType(TrackType trackType) {
        this.trackType = trackType;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, Object> getCategory() {
        return category;
    }

    public void setCategory(Map<String, Object> category) {
        this.category = category;
    }

    public Map<String, Object> getMetric() {
        return metric;
    }

    public void setMetric(Map<String, Object> metric) {
        this.metric = metric;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status == null ? 0 : status;
    }

    /**
     * The status as the SDK sends it, as text; not a number reads as 0.
     */
    public void setStatus(String status) {
        try {
            this.status = status == null ? 0 : Integer.parseInt(status.trim());
        } catch (NumberFormatException e) {
            this.status = 0;
        }
    }
}
