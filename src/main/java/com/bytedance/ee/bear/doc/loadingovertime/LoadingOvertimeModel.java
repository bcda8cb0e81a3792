/*
 * Holds the payload of a loading-overtime bridge message: an overtime code and its JS info, both
 * plain strings with getters and setters.
 */
package com.bytedance.ee.bear.doc.loadingovertime;

import com.bytedance.ee.bear.jsbridge.jsapi.entity.BaseJSModel;

public class LoadingOvertimeModel implements BaseJSModel {
    private String overtime_code;
    private String overtime_js_info;

    public String getOvertime_code() {
        return overtime_code;
    }

    public void setOvertime_code(String overtime_code) {
        this.overtime_code = overtime_code;
    }

    public String getOvertime_js_info() {
        return overtime_js_info;
    }

    public void setOvertime_js_info(String overtime_js_info) {
        this.overtime_js_info = overtime_js_info;
    }

    @Override
    public String toString() {
        // Fields that were never set print as the text null, for example overtime_code='null'.
        return "LoadingOvertimeModel{" +
                "overtime_code='" + overtime_code + '\'' +
                ", overtime_js_info='" + overtime_js_info + '\'' +
                '}';
    }
}
