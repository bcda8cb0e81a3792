package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.DataOuterClass;

/**
 * Where the user is in a base: its token, the table and the view.
 */
public class CurrentLocationWrapper {
    private final DataOuterClass.CurrentLocation location;

    public CurrentLocationWrapper(DataOuterClass.CurrentLocation location) {
        this.location = location;
    }

    public String getToken() {
        return location.getToken();
    }

    public String getTableId() {
        return location.getTableId();
    }

    public String getViewId() {
        return location.getViewId();
    }
}
