package com.bytedance.ee.bitable.common.statemachine.handler;

/**
 * Opens and closes the record card.
 */
public interface IUIRecordEditHandler {

    void openRecordEdit(String tableId, String viewId, String recordId, String fieldId, int operation, boolean editable);

    void closeRecordEdit();
}
