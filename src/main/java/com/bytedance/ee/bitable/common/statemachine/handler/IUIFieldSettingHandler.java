/*
 * Callbacks a page implements for the field setup screen; open and close are required, while both
 * empty-state hooks default to doing nothing.
 */
package com.bytedance.ee.bitable.common.statemachine.handler;

/**
 * Opens and closes the field setup screen.
 */
public interface IUIFieldSettingHandler {

    void openFieldSetting(String tableId, String viewId, String fieldId, boolean editable, int position);

    void closeFieldSetting();

    default void onTableEmptyStateChanged(boolean isEmpty) {
    }

    default void onFieldEmptyStateChanged(boolean isEmpty) {
    }
}
