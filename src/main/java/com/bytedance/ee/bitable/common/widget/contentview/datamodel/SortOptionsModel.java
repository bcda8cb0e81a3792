package com.bytedance.ee.bitable.common.widget.contentview.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * One sort condition as the edit dialog picks it: the field sorted by and the order (ascending or
 * descending), chosen among the fields not yet sorted by and the orders there are.
 */
public class SortOptionsModel extends BaseDataModel {
    private String title;
    private FieldItem field;
    private OrderItem sortCondition;
    private List<FieldItem> fields = new ArrayList<>();
    private List<OrderItem> orders = new ArrayList<>();

    public SortOptionsModel() {
        fieldType = 103;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public FieldItem getField() {
        return field;
    }

    public void setField(FieldItem field) {
        this.field = field;
    }

    public OrderItem getSortCondition() {
        return sortCondition;
    }

    public void setSortCondition(OrderItem sortCondition) {
        this.sortCondition = sortCondition;
    }

    /** The fields this condition may sort by. */
    public List<FieldItem> getFields() {
        return fields;
    }

    public void setFields(List<FieldItem> fields) {
        this.fields = fields != null ? fields : new ArrayList<FieldItem>();
    }

    /** The orders there are. */
    public List<OrderItem> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderItem> orders) {
        this.orders = orders != null ? orders : new ArrayList<OrderItem>();
    }

    /** An order: descending or not, and the text it shows. */
    public static class OrderItem {
        public boolean desc;
        public String text;

        public OrderItem(boolean desc, String text) {
            this.desc = desc;
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
