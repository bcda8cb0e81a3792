package com.bytedance.ee.bitable.business.editcell;

/**
 * What a tap on a grid cell asks for: editing that field of that record.
 */
public interface IEditAction {
    void onEditCell(String recordId, String fieldId);
}
