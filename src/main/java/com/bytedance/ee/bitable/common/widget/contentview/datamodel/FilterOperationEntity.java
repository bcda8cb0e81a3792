package com.bytedance.ee.bitable.common.widget.contentview.datamodel;

/**
 * One operation a filter condition may apply to its field (is, is not, contains, is empty, ...):
 * the operator's code as the view's filter info carries it, and the name it shows.
 */
public class FilterOperationEntity {
    public int operator;
    public String name;

    public FilterOperationEntity(int operator, String name) {
        this.operator = operator;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
