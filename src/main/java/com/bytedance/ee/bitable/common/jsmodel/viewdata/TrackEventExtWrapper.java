package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.DataOuterClass;

import java.util.HashMap;
import java.util.Map;

/**
 * An analytics event the page's JS core asks the app to send: its name and parameters.
 */
public class TrackEventExtWrapper {
    private final DataOuterClass.TrackEventExt trackEventExt;

    public TrackEventExtWrapper(DataOuterClass.TrackEventExt trackEventExt) {
        this.trackEventExt = trackEventExt;
    }

    public String getEvent() {
        return trackEventExt.getEvent();
    }

    /**
     * The parameters as the analytics service takes them.
     */
    public Map<String, Object> convertAnalyticMap() {
        return new HashMap<String, Object>(trackEventExt.getParamsMap());
    }
}
