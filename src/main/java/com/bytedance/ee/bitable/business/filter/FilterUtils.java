package com.bytedance.ee.bitable.business.filter;

/**
 * Helpers of the filter screen.
 */
public final class FilterUtils {

    private FilterUtils() {
    }

    /**
     * The id of one condition's value editor: the field and the operator it compares by.
     */
    public static String buildUniqueId(String fieldId, int operator) {
        return fieldId + "_" + operator;
    }
}
