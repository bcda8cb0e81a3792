package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.DataOuterClass;

/**
 * What the page answers when a view was added: the new view's id.
 */
public class AddViewResultWrapper {
    private final String viewId;

    public AddViewResultWrapper(DataOuterClass.AddViewResult result) {
        this.viewId = result.getViewId();
    }

    public String getViewId() {
        return viewId;
    }
}
