package com.bytedance.ee.bitable.common.statemachine.handler;

/**
 * Opens and closes the sort screen of a view.
 */
public interface IUIViewSortHandler {

    void openViewSort(String tableId, String viewId, boolean editable);

    void closeViewSort();
}
