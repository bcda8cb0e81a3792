package com.bytedance.ee.bitable.common.statemachine.handler;

/**
 * Opens and closes the record card, and hears whether the card may be edited.
 */
public interface IUIRecordEditHandler {

    default void openRecordEdit(String tableId, String viewId, String recordId, String fieldId, int operation, boolean editable) {
    }

    default void closeRecordEdit() {
    }

    default void onRecordEmptyStateChanged() {
    }

    default void onPreEditStatusChanged(boolean inPreEditStatus) {
    }

    default void onEditableChanged(boolean isEditable) {
    }
}
