package com.bytedance.ee.bitable.business.filter;

import com.bytedance.ee.bitable.common.jsmodel.viewdata.FilterConditionWrapper;
import com.bytedance.ee.log.Log;

import java.util.List;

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

    /**
     * Logs the conditions, one line each (field, type, operator, values).
     */
    public static void printConditions(List<FilterConditionWrapper> conditions) {
        if (conditions == null) {
            Log.logInfo("Bitable-filter-FilterUtils", "printConditions: none");
            return;
        }
        for (int i = 0; i < conditions.size(); i++) {
            Log.logInfo("Bitable-filter-FilterUtils", "condition " + i + ": " + conditions.get(i));
        }
    }
}
