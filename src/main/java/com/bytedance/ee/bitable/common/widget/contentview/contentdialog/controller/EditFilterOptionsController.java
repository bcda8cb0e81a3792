/*
 * Edits one filter condition with two side-by-side selectors: the left lists the field of each
 * condition entry in the model, and the right lists the operations that entry allows. Picking a
 * field refills the right selector, so the operations shown follow the field picked. bindData
 * selects the model's current field and operator. generateData writes the picked field and
 * operation back into the same model before emitting it, and createView must run before both.
 */
package com.bytedance.ee.bitable.common.widget.contentview.contentdialog.controller;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base.IFieldTypeController;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.FieldItem;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.FilterOperationEntity;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.FilterOptionsModel;
import com.bytedance.ee.bitable.common.widget.optionselector.OptionSelectorView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;

/**
 * 作用：编辑筛选条件：筛选的字段与该字段可用的操作
 */
public class EditFilterOptionsController implements IFieldTypeController {
    private OptionSelectorView<FieldItem> fieldSelector;
    private OptionSelectorView<Object> operationSelector;
    private FilterOptionsModel filterModel;

    @Override
    public void createView(Context context, ViewGroup container) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        fieldSelector = new OptionSelectorView<>(context);
        operationSelector = new OptionSelectorView<>(context);
        row.addView(fieldSelector, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(operationSelector, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        container.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Another field brings its own operations.
        fieldSelector.setOnOptionSelectedListener(new OptionSelectorView.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int index) {
                showOperations(index);
            }
        });
    }

    @Override
    public void bindData(BaseDataModel dataModel) {
        filterModel = (FilterOptionsModel) dataModel;
        if (filterModel == null) {
            return;
        }
        List<FieldItem> fields = new ArrayList<>();
        // Stays 0 when no entry's field id matches the model's field, so the first field is shown;
        // with duplicate ids the last match wins.
        int fieldIndex = 0;
        for (int i = 0; i < filterModel.getConditions().size(); i++) {
            FieldItem field = filterModel.getConditions().get(i).getField();
            fields.add(field);
            // Matched by id, so an equal field held as a different object still counts.
            if (filterModel.getField() != null && field != null && field.id != null && field.id.equals(filterModel.getField().id)) {
                fieldIndex = i;
            }
        }
        fieldSelector.setNOption(fields);
        fieldSelector.setCurrentItems(fieldIndex);
        // Fills the operations for the chosen field before an operator is selected, since the
        // index found below refers to that list.
        showOperations(fieldIndex);
        if (filterModel.getCondition() != null) {
            List<Object> operations = operationsOf(fieldIndex);
            for (int i = 0; i < operations.size(); i++) {
                // Entries that are not a FilterOperationEntity are passed over; if no operator
                // matches, the selector keeps whatever it shows after the refill.
                if (operations.get(i) instanceof FilterOperationEntity
                        && ((FilterOperationEntity) operations.get(i)).operator == filterModel.getCondition().operator) {
                    operationSelector.setCurrentItems(i);
                }
            }
        }
    }

    private List<Object> operationsOf(int fieldIndex) {
        // No model or an out-of-range index gives an empty list, so the operation selector is
        // emptied instead of failing.
        if (filterModel == null || fieldIndex < 0 || fieldIndex >= filterModel.getConditions().size()) {
            return new ArrayList<>();
        }
        return filterModel.getConditions().get(fieldIndex).getOperations();
    }

    private void showOperations(int fieldIndex) {
        operationSelector.setNOption(operationsOf(fieldIndex));
    }

    @Override
    public void setEditing(boolean hasFocus) {
    }

    @Override
    public Flowable<BaseDataModel> generateData() {
        // Only the first slot of the selection is read; an index past the end of the conditions,
        // as with an empty list, leaves the model's field and condition unchanged.
        int fieldIndex = fieldSelector.getOptionSelected()[0];
        if (fieldIndex < filterModel.getConditions().size()) {
            // Field and operation are written separately: a valid field with no valid operation
            // updates only the field.
            filterModel.setField(filterModel.getConditions().get(fieldIndex).getField());
            List<Object> operations = operationsOf(fieldIndex);
            int operation = operationSelector.getOptionSelected()[0];
            if (operation < operations.size() && operations.get(operation) instanceof FilterOperationEntity) {
                filterModel.setCondition((FilterOperationEntity) operations.get(operation));
            }
        }
        return Flowable.just((BaseDataModel) filterModel);
    }
}
