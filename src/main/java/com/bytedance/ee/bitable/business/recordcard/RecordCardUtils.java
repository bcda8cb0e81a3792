package com.bytedance.ee.bitable.business.recordcard;

/**
 * Helpers of the record card.
 */
public final class RecordCardUtils {

    private RecordCardUtils() {
    }

    /**
     * The id of one field of one record, as the editors name what they edit.
     */
    public static String generateUniqueId(String recordId, String fieldId) {
        return recordId + "_" + fieldId;
    }
}
