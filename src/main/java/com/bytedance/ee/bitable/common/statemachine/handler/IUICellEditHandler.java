package com.bytedance.ee.bitable.common.statemachine.handler;

/**
 * Opens, updates and closes the cell editor when the state machine says so.
 */
public interface IUICellEditHandler {

    void openCellEdit(String tableId, String viewId, String recordId, String fieldId, boolean editable);

    void updateCellField(String tableId, String fieldId);

    void closeCellEdit();
}
