/*
 * Builds, once per instance, a fixed two-entry list of sort orders from the context's string
 * resources: ascending first, descending second. Each entry is an OrderItem that holds a flag
 * (false for ascending, true for descending) and its localized label.
 */
package com.bytedance.ee.bitable.common.services.config;

import android.content.Context;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.SortOptionsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the sort screen offers: the orders a condition may sort by (ascending, descending), with
 * their names.
 */
public class SortConfig {
    private final List<SortOptionsModel.OrderItem> sortOrders;

    public SortConfig(Context context) {
        List<SortOptionsModel.OrderItem> orders = new ArrayList<>();
        orders.add(new SortOptionsModel.OrderItem(false, context.getString(R.string.Bitable_BTModule_SortAscending)));
        orders.add(new SortOptionsModel.OrderItem(true, context.getString(R.string.Bitable_BTModule_SortDescending)));
        // The list is wrapped read-only, and getSortOrders returns this same list, so any add or
        // remove by a caller throws UnsupportedOperationException.
        this.sortOrders = Collections.unmodifiableList(orders);
    }

    public List<SortOptionsModel.OrderItem> getSortOrders() {
        return sortOrders;
    }
}
