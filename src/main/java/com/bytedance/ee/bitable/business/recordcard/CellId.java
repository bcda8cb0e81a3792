/*
 * A value key for one field of one record, fit for maps and sets. Equality compares the two ids as
 * text, while the hash and the text form both come from the joined unique id.
 */
package com.bytedance.ee.bitable.business.recordcard;

import android.text.TextUtils;

/**
 * Names one cell: one field of one record. Two ids are equal when both parts are.
 */
public class CellId {
    private final String recordId;
    private final String fieldId;

    public CellId(String recordId, String fieldId) {
        this.recordId = recordId;
        this.fieldId = fieldId;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getFieldId() {
        return fieldId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CellId)) {
            return false;
        }
        CellId other = (CellId) o;
        // TextUtils.equals counts two nulls as equal, so ids that lack the same part still match.
        return TextUtils.equals(recordId, other.recordId) && TextUtils.equals(fieldId, other.fieldId);
    }

    @Override
    public int hashCode() {
        // Hashes the joined id: record r1 with field f2 gives r1_f2. Equal ids join to the same
        // string, so equal objects hash alike.
        return RecordCardUtils.generateUniqueId(recordId, fieldId).hashCode();
    }

    @Override
    public String toString() {
        return RecordCardUtils.generateUniqueId(recordId, fieldId);
    }
}
