/*
 * Builds an editable filter from a view's protobuf filter, wrapping each condition together with
 * its field's type looked up by id, and writes it back with toFilterInfo in the same order. The
 * condition list itself never changes identity. It grows through addFilterConditionWrappers or
 * through edits to the list that getFilterConditionWrappers returns.
 */
package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.Model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A view's filter: how its conditions join (and / or) and the conditions in order.
 */
public class FilterInfoWrapper {
    /**
     * A new, empty filter joins its conditions with And.
     */
    private Model.View.FilterInfo.FilterConjunction filterConjunction = Model.View.FilterInfo.FilterConjunction.And;
    private final List<FilterConditionWrapper> filterConditionWrappers = new ArrayList<>();

    public FilterInfoWrapper() {
    }

    /**
     * @param fieldTypes the table's field types by field id, so each condition knows the type of
     *                   the field it tests
     */
    public FilterInfoWrapper(Model.View.FilterInfo filterInfo, Map<String, Model.Field.FieldType> fieldTypes) {
        this.filterConjunction = filterInfo.getConjunction();
        for (Model.View.FilterInfo.FilterCondition condition : filterInfo.getConditionsList()) {
            // An id that is not in fieldTypes gives null, which the condition turns into Invalid.
            // fieldTypes must not be null when the filter has conditions.
            filterConditionWrappers.add(new FilterConditionWrapper(condition, fieldTypes.get(condition.getFieldId())));
        }
    }

    public Model.View.FilterInfo.FilterConjunction getFilterConjunction() {
        return filterConjunction;
    }

    public void setFilterConjunction(Model.View.FilterInfo.FilterConjunction filterConjunction) {
        this.filterConjunction = filterConjunction;
    }

    public List<FilterConditionWrapper> getFilterConditionWrappers() {
        return filterConditionWrappers;
    }

    /**
     * A null list is ignored. Nothing checks for duplicates, so a wrapper added twice is written
     * and counted twice.
     */
    public void addFilterConditionWrappers(List<FilterConditionWrapper> wrappers) {
        if (wrappers != null) {
            filterConditionWrappers.addAll(wrappers);
        }
    }

    /**
     * The conditions that take effect: those that test a field.
     */
    public int getEffectConditionCount() {
        // For example, conditions with field ids "f1", "" and "f2" give 2.
        int count = 0;
        for (FilterConditionWrapper wrapper : filterConditionWrappers) {
            if (wrapper.getFieldId() != null && !wrapper.getFieldId().isEmpty()) {
                count++;
            }
        }
        return count;
    }

    public Model.View.FilterInfo toFilterInfo() {
        Model.View.FilterInfo.Builder builder = Model.View.FilterInfo.newBuilder().setConjunction(filterConjunction);
        // Conditions without a field are written out too; only getEffectConditionCount skips them.
        for (FilterConditionWrapper wrapper : filterConditionWrappers) {
            builder.addConditions(wrapper.toFilterCondition());
        }
        return builder.build();
    }

    @Override
    public String toString() {
        return "FilterInfoWrapper{conjunction=" + filterConjunction + ", conditions=" + filterConditionWrappers + '}';
    }
}
