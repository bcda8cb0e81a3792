package com.bytedance.ee.bitable.common.statemachine.handler;

/**
 * Opens and closes the filter screen of a view.
 */
public interface IUIViewFilterHandler {

    void openViewFilter(String tableId, String viewId, boolean editable);

    void closeViewFilter();
}
