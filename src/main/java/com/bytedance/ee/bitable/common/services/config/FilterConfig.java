/*
 * Builds the filter's menu once per instance: for each field type, a list of operators, each
 * paired with its label read from the app's strings through the given context. The outer list and
 * each type's list are unmodifiable, so screens that share this config cannot alter it. The
 * date-picker span is separate mutable state: both timestamps start at zero until set, and
 * getDateRange packs whatever they hold when it is called.
 */
package com.bytedance.ee.bitable.common.services.config;

import android.content.Context;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.services.config.entity.DateRangeEntity;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.FilterOperationEntity;
import com.bytedance.ee.bitable.protobuf.Model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the filter offers: for each field type the operators a condition may test with (their
 * codes are the condition's operator in the page's model), and the dates its date picker spans,
 * as the page's settings give them.
 */
public class FilterConfig {
    /**
     * Codes other than the first nine, including 10, fall to the default branch of nameOf and take
     * the less-or-equal label.
     */
    public static final int OPERATOR_IS = 1;
    public static final int OPERATOR_IS_NOT = 2;
    public static final int OPERATOR_CONTAINS = 3;
    public static final int OPERATOR_DOES_NOT_CONTAIN = 4;
    public static final int OPERATOR_IS_EMPTY = 5;
    public static final int OPERATOR_IS_NOT_EMPTY = 6;
    public static final int OPERATOR_IS_GREATER = 7;
    public static final int OPERATOR_IS_GREATER_EQUAL = 8;
    public static final int OPERATOR_IS_LESS = 9;
    public static final int OPERATOR_IS_LESS_EQUAL = 10;

    /**
     * Both timestamps stay zero until their setters run.
     */
    private long startTimestamp;
    private long endTimestamp;
    private final List<ConditionConfig> conditionConfigs;

    public FilterConfig(Context context) {
        List<ConditionConfig> configs = new ArrayList<>();
        // Only these five field types get an entry. Each type's operators keep the order given
        // here, so Text offers is, is not, contains, does not contain, is empty and is not empty,
        // in that order.
        configs.add(new ConditionConfig(Model.Field.FieldType.Text, operations(context,
                OPERATOR_IS, OPERATOR_IS_NOT, OPERATOR_CONTAINS, OPERATOR_DOES_NOT_CONTAIN, OPERATOR_IS_EMPTY, OPERATOR_IS_NOT_EMPTY)));
        configs.add(new ConditionConfig(Model.Field.FieldType.Number, operations(context,
                OPERATOR_IS, OPERATOR_IS_NOT, OPERATOR_IS_GREATER, OPERATOR_IS_GREATER_EQUAL, OPERATOR_IS_LESS,
                OPERATOR_IS_LESS_EQUAL, OPERATOR_IS_EMPTY, OPERATOR_IS_NOT_EMPTY)));
        configs.add(new ConditionConfig(Model.Field.FieldType.SingleSelect, operations(context,
                OPERATOR_IS, OPERATOR_IS_NOT, OPERATOR_IS_EMPTY, OPERATOR_IS_NOT_EMPTY)));
        configs.add(new ConditionConfig(Model.Field.FieldType.MultiSelect, operations(context,
                OPERATOR_CONTAINS, OPERATOR_DOES_NOT_CONTAIN, OPERATOR_IS_EMPTY, OPERATOR_IS_NOT_EMPTY)));
        configs.add(new ConditionConfig(Model.Field.FieldType.DateTime, operations(context,
                OPERATOR_IS, OPERATOR_IS_GREATER, OPERATOR_IS_LESS, OPERATOR_IS_EMPTY, OPERATOR_IS_NOT_EMPTY)));
        // Making the list unmodifiable means the shared config can't be changed through
        // getConditionConfigs.
        this.conditionConfigs = Collections.unmodifiableList(configs);
    }

    /**
     * Resolves each label now, in the order the codes are given, so the labels follow the
     * context's language at the time the config was built.
     */
    private static List<FilterOperationEntity> operations(Context context, int... operators) {
        List<FilterOperationEntity> list = new ArrayList<>();
        for (int operator : operators) {
            list.add(new FilterOperationEntity(operator, context.getString(nameOf(operator))));
        }
        return list;
    }

    static int nameOf(int operator) {
        switch (operator) {
            case OPERATOR_IS:
                return R.string.Bitable_BTModule_FilterIs;
            case OPERATOR_IS_NOT:
                return R.string.Bitable_BTModule_FilterIsNot;
            case OPERATOR_CONTAINS:
                return R.string.Bitable_BTModule_FilterContains;
            case OPERATOR_DOES_NOT_CONTAIN:
                return R.string.Bitable_BTModule_FilterDoesNotContain;
            case OPERATOR_IS_EMPTY:
                return R.string.Bitable_BTModule_FilterIsEmpty;
            case OPERATOR_IS_NOT_EMPTY:
                return R.string.Bitable_BTModule_FilterIsNotEmpty;
            case OPERATOR_IS_GREATER:
                return R.string.Bitable_BTModule_FilterIsGreater;
            case OPERATOR_IS_GREATER_EQUAL:
                return R.string.Bitable_BTModule_FilterIsGreaterEqual;
            case OPERATOR_IS_LESS:
                return R.string.Bitable_BTModule_FilterIsLess;
            // Catches OPERATOR_IS_LESS_EQUAL and every code not named above.
            default:
                return R.string.Bitable_BTModule_FilterIsLessEqual;
        }
    }

    /**
     * The operators offered for each field type, in the order they show.
     */
    public List<ConditionConfig> getConditionConfigs() {
        return conditionConfigs;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    /**
     * Makes a new range from the current timestamps on each call, so a later set does not change a
     * range already handed out.
     */
    public DateRangeEntity getDateRange() {
        return new DateRangeEntity(startTimestamp, endTimestamp);
    }

    /**
     * The operators a condition on a field of this type may test with.
     */
    public static class ConditionConfig {
        private final Model.Field.FieldType fieldType;
        private final List<FilterOperationEntity> operations;

        public ConditionConfig(Model.Field.FieldType fieldType, List<FilterOperationEntity> operations) {
            this.fieldType = fieldType;
            // Wraps the given list without copying it, so changes to that list would still show
            // through. FilterConfig passes a fresh list from operations that nothing else holds.
            this.operations = Collections.unmodifiableList(operations);
        }

        public Model.Field.FieldType getFieldType() {
            return fieldType;
        }

        public List<FilterOperationEntity> getOperations() {
            return operations;
        }
    }
}
