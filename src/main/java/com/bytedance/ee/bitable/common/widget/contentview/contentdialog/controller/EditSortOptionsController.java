/*
 * Edits one sort rule with two side-by-side selectors, one for the field and one for the order,
 * both filled from lists the model carries. bindData shows the model's current field and order.
 * generateData writes the picked entries back into the same model and emits it, and createView
 * must run before both.
 */
package com.bytedance.ee.bitable.common.widget.contentview.contentdialog.controller;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base.IFieldTypeController;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.FieldItem;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.SortOptionsModel;
import com.bytedance.ee.bitable.common.widget.optionselector.OptionSelectorView;

import io.reactivex.Flowable;

/**
 * 作用：编辑排序条件：排序的字段与顺序
 */
public class EditSortOptionsController implements IFieldTypeController {
    private OptionSelectorView<FieldItem> fieldSelector;
    private OptionSelectorView<SortOptionsModel.OrderItem> orderSelector;
    private SortOptionsModel sortModel;

    @Override
    public void createView(Context context, ViewGroup container) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        fieldSelector = new OptionSelectorView<>(context);
        orderSelector = new OptionSelectorView<>(context);
        row.addView(fieldSelector, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(orderSelector, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        container.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindData(BaseDataModel dataModel) {
        sortModel = (SortOptionsModel) dataModel;
        if (sortModel != null) {
            fieldSelector.setNOption(sortModel.getFields());
            orderSelector.setNOption(sortModel.getOrders());
            // indexOf compares with equals() and yields -1 when the model's current field or order
            // is not among the choices.
            fieldSelector.setCurrentItems(sortModel.getFields().indexOf(sortModel.getField()));
            orderSelector.setCurrentItems(sortModel.getOrders().indexOf(sortModel.getSortCondition()));
        }
    }

    @Override
    public void setEditing(boolean hasFocus) {
    }

    @Override
    public Flowable<BaseDataModel> generateData() {
        int field = fieldSelector.getOptionSelected()[0];
        int order = orderSelector.getOptionSelected()[0];
        // Each index is checked only against the end of its own list; an index past the end leaves
        // that part of the model unchanged, so field and order update independently.
        if (field < sortModel.getFields().size()) {
            sortModel.setField(sortModel.getFields().get(field));
        }
        if (order < sortModel.getOrders().size()) {
            sortModel.setSortCondition(sortModel.getOrders().get(order));
        }
        return Flowable.just((BaseDataModel) sortModel);
    }
}
