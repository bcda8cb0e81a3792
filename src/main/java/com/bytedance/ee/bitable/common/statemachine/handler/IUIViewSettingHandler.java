/*
 * Callbacks for the view settings screen: open and close are required, and the data and
 * empty-state hooks default to no-ops.
 */
package com.bytedance.ee.bitable.common.statemachine.handler;

/**
 * Opens and closes the view settings screen.
 */
public interface IUIViewSettingHandler {

    void openViewSetting(String tableId, String viewId, boolean editable);

    void closeViewSetting();

    default void onViewDataChanged(String viewId) {
    }

    default void onViewEmptyStateChanged(String viewId, boolean isEmpty) {
    }
}
