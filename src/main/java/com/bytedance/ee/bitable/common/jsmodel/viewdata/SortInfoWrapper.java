/*
 * Mirrors a view's sort message as an editable list of condition wrappers and rebuilds the message
 * from them; the list's order is the conditions' order in both directions.
 */
package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * A view's sort: its conditions in order.
 */
public class SortInfoWrapper {
    private List<SortConditionWrapper> sortConditions = new ArrayList<>();

    public SortInfoWrapper() {
    }

    public SortInfoWrapper(Model.View.SortInfo sortInfo) {
        for (Model.View.SortInfo.SortCondition condition : sortInfo.getConditionsList()) {
            sortConditions.add(new SortConditionWrapper(condition));
        }
    }

    /**
     * Returns the live list, so changes made to it show up in the next toSortInfo.
     */
    public List<SortConditionWrapper> getSortConditionsList() {
        return sortConditions;
    }

    public void setSortConditionWrappers(List<SortConditionWrapper> wrappers) {
        // Copies the given list, so later changes to the caller's list do not reach this sort;
        // null leaves no conditions.
        this.sortConditions = wrappers != null ? new ArrayList<>(wrappers) : new ArrayList<SortConditionWrapper>();
    }

    /**
     * An empty list yields a sort message with no conditions.
     */
    public Model.View.SortInfo toSortInfo() {
        Model.View.SortInfo.Builder builder = Model.View.SortInfo.newBuilder();
        for (SortConditionWrapper wrapper : sortConditions) {
            builder.addConditions(wrapper.toSortCondition());
        }
        return builder.build();
    }

    @Override
    public String toString() {
        return "SortInfoWrapper{conditions=" + sortConditions + '}';
    }
}
