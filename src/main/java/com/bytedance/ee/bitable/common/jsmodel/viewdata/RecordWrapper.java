package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.Model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A record as a view shows it: its id, the view's fields in the view's order, and its cells by
 * field id. A field the record has no cell for gets an empty cell.
 */
public class RecordWrapper {
    private final String recordId;
    private final List<FieldWrapper> viewFieldWrappers;
    private final Map<String, CellWrapper> cells = new HashMap<>();

    public RecordWrapper(Model.Record record, List<FieldWrapper> viewFieldWrappers) {
        this.recordId = record.getId();
        this.viewFieldWrappers = viewFieldWrappers != null ? viewFieldWrappers : new ArrayList<FieldWrapper>();
        Map<String, FieldWrapper> fields = new HashMap<>();
        for (FieldWrapper field : this.viewFieldWrappers) {
            fields.put(field.getId(), field);
        }
        for (Model.Cell cell : record.getCellsList()) {
            cells.put(cell.getFieldId(), new CellWrapper(recordId, fields.get(cell.getFieldId()), cell));
        }
    }

    public String getRecordId() {
        return recordId;
    }

    public List<FieldWrapper> getViewFieldWrappers() {
        return viewFieldWrappers;
    }

    public CellWrapper getCell(String fieldId) {
        CellWrapper cell = cells.get(fieldId);
        if (cell == null) {
            cell = new CellWrapper();
            cell.setRecordId(recordId);
            cell.setFieldId(fieldId);
            for (FieldWrapper field : viewFieldWrappers) {
                if (field.getId().equals(fieldId)) {
                    cell.setFieldWrapper(field);
                    break;
                }
            }
        }
        return cell;
    }

    /**
     * Wraps the records of a view with the view's fields.
     */
    public static List<RecordWrapper> wrap(List<Model.Record> records, List<FieldWrapper> viewFieldWrappers) {
        List<RecordWrapper> wrappers = new ArrayList<>(records.size());
        for (Model.Record record : records) {
            wrappers.add(new RecordWrapper(record, viewFieldWrappers));
        }
        return wrappers;
    }

    @Override
    public String toString() {
        return "RecordWrapper{recordId='" + recordId + "', cells=" + cells.size() + '}';
    }
}
