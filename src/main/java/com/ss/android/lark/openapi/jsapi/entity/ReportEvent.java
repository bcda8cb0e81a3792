package com.ss.android.lark.openapi.jsapi.entity;

/**
 * An analytics event a page reports (biz.reporter.sendEvent): its name and its parameters as JSON.
 */
public class ReportEvent implements BaseJSModel {
    private String eventName;
    private java.util.Map<String, Object> params;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public java.util.Map<String, Object> getParams() {
        return params;
    }

    public void setParams(java.util.Map<String, Object> params) {
        this.params = params;
    }
}
