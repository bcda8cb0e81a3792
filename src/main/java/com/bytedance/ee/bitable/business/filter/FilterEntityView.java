/*
 * Builds its header, field selector and both value editors in the constructor. setData then binds
 * a FilterEntity, titles the row from its tag and shows the editor that fits the field type. A
 * choice in the selector goes through onOptionsSelected into the entity's wrapper. Typing goes
 * through one shared watcher into writeValue. The binding flag marks text the view sets itself, so
 * filling an editor never writes back into the condition.
 */
package com.bytedance.ee.bitable.business.filter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FilterConditionWrapper;
import com.bytedance.ee.bitable.common.widget.contentview.IEditItem;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.FilterOptionsModel;
import com.bytedance.ee.bitable.protobuf.Model;
import com.bytedance.ee.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * One condition row of the filter screen: its title with a remove button, the field and operation
 * (FieldTypeSelectorView), and the value compared with: a number editor for number fields, a text
 * editor for the others. What is chosen or typed is written into the condition at once. The row's
 * tag holds its index among the conditions.
 */
public class FilterEntityView extends LinearLayout {
    private static final String TAG = "Bitable-filter-FilterEntityView";

    private final TextView titleView;
    private final FieldTypeSelectorView fieldSelector;
    private final FilterNumberEditView numberEditView;
    private final EditText textEditView;
    private IAdapterCallback adapterCallback;
    private IEditItemMonitor focusMonitor;
    private FilterCommonDataModel commonDataModel;
    private FilterEntity entity;
    /**
     * True while setData or onOptionsSelected fill the editors. setText fires afterTextChanged,
     * and this flag stops that from reaching writeValue.
     */
    private boolean binding;

    public FilterEntityView(Context context) {
        this(context, null);
    }

    public FilterEntityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 16dp in pixels. On a density-2 screen this gives 32 px left and right and 16 px top and
        // bottom.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        titleView = new TextView(context);
        ImageView closeView = new ImageView(context);
        closeView.setImageResource(R.drawable.bitable_ic_unsupport_type);
        // Zero width with weight 1 lets the title take all the space beside the close button.
        header.addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(closeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(header);

        fieldSelector = new FieldTypeSelectorView(context);
        addView(fieldSelector, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        numberEditView = new FilterNumberEditView(context);
        addView(numberEditView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textEditView = new EditText(context);
        textEditView.setSingleLine(true);
        addView(textEditView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row asks for removal by the index in its tag. Without an Integer tag or a
                // callback, the tap is ignored.
                if (adapterCallback != null && getTag() instanceof Integer) {
                    adapterCallback.onRemoveRequested((Integer) getTag());
                }
            }
        });
        fieldSelector.setDataChangeListener(new FieldTypeSelectorView.IFieldSelected() {
            @Override
            public void onFieldSelected(FilterOptionsModel filterOptions) {
                onOptionsSelected(filterOptions);
            }
        });
        // One watcher serves both editors, since writeValue reads whichever editor matches the
        // field type.
        TextWatcher valueWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!binding) {
                    writeValue();
                }
            }
        };
        numberEditView.addTextChangedListener(valueWatcher);
        textEditView.addTextChangedListener(valueWatcher);
        // Only the number editor reports focus. It is cast to IEditItem for the monitor.
        numberEditView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusMonitor != null) {
                    focusMonitor.onFocusChanged((IEditItem) v, hasFocus);
                }
            }
        });
    }

    public void setAdapterCallback(IAdapterCallback callback) {
        this.adapterCallback = callback;
    }

    public void setFocusMonitor(IEditItemMonitor monitor) {
        this.focusMonitor = monitor;
    }

    public void setFilterCommonDataModel(FilterCommonDataModel commonDataModel) {
        this.commonDataModel = commonDataModel;
    }

    public void setData(FilterEntity entity) {
        // Set first, so that isNumberField and showValue read the new condition.
        this.entity = entity;
        binding = true;
        // The finally block clears binding even if filling throws. Otherwise the row would stop
        // writing typed values.
        try {
            // An untagged row is titled as index 0. A row tagged 2 gets the condition string
            // followed by 3.
            int index = getTag() instanceof Integer ? (Integer) getTag() : 0;
            titleView.setText(getResources().getString(R.string.Bitable_BTModule_FilterCondition) + (index + 1));
            // A condition without an options model leaves the selector as it was.
            if (entity.getOptionsModel() != null) {
                fieldSelector.setData(entity.getOptionsModel());
            }
            showValue();
        } finally {
            binding = false;
        }
    }

    private void onOptionsSelected(FilterOptionsModel options) {
        if (entity == null || options == null) {
            return;
        }
        entity.setOptionsModel(options);
        FilterConditionWrapper wrapper = entity.getWrapper();
        // Reselecting the same field keeps the typed value. TextUtils.equals also compares null
        // ids.
        if (options.getField() != null && !TextUtils.equals(options.getField().id, wrapper.getFieldId())) {
            // Another field: the old value means nothing for it.
            wrapper.setFieldId(options.getField().id);
            wrapper.setFieldType(options.getField().type);
            wrapper.setValues(new ArrayList<Model.View.FilterInfo.FilterCondition.FilterConditionValue>());
        }
        // The operator is written whether or not the field changed.
        if (options.getCondition() != null) {
            wrapper.setFilterOperator(options.getCondition().operator);
        }
        // If the selector reports a choice while setData is binding, setData calls showValue
        // itself. Otherwise the refresh happens here, so a change from a text field to a number
        // field swaps the editor.
        if (!binding) {
            binding = true;
            try {
                showValue();
            } finally {
                binding = false;
            }
        }
    }

    private boolean isNumberField() {
        // With no entity, the row counts as not a number field.
        return entity != null && entity.getWrapper().getFieldType() == Model.Field.FieldType.Number;
    }

    private void showValue() {
        FilterConditionWrapper wrapper = entity.getWrapper();
        List<Model.View.FilterInfo.FilterCondition.FilterConditionValue> values = wrapper.getValues();
        // Only the first value is shown. Later values never reach an editor.
        Model.View.FilterInfo.FilterCondition.FilterConditionValue value = values != null && !values.isEmpty() ? values.get(0) : null;
        if (isNumberField()) {
            FilterNumberModel model = new FilterNumberModel();
            model.setFieldId(wrapper.getFieldId());
            model.setOperator(wrapper.getFilterOperator());
            // A NUMBER value fills the editor and sets mode 2. Any other kind, or no value, clears
            // it.
            if (value != null && value.getKindCase() == Model.View.FilterInfo.FilterCondition.FilterConditionValue.KindCase.NUMBER) {
                model.setValue(formatNumber(value.getNumber()));
                model.setMode(2);
            } else {
                model.clearValue();
            }
            numberEditView.setData(model);
            numberEditView.setVisibility(VISIBLE);
            textEditView.setVisibility(GONE);
        } else {
            // The text editor shows "" unless the first value is of the TEXT kind.
            textEditView.setText(value != null && value.getKindCase() == Model.View.FilterInfo.FilterCondition.FilterConditionValue.KindCase.TEXT ? value.getText() : "");
            textEditView.setVisibility(VISIBLE);
            numberEditView.setVisibility(GONE);
        }
    }

    private static String formatNumber(double number) {
        // Whole finite numbers lose ".0": 3.0 becomes "3" and 2.5 stays "2.5". Infinity is
        // excluded because casting it to long would not give its value.
        return number == Math.rint(number) && !Double.isInfinite(number) ? String.valueOf((long) number) : String.valueOf(number);
    }

    /**
     * Writes the typed value into the condition; an empty or unreadable value leaves none.
     */
    private void writeValue() {
        if (entity == null) {
            return;
        }
        // A fresh list replaces the old values every time, so the condition holds at most one
        // value.
        List<Model.View.FilterInfo.FilterCondition.FilterConditionValue> values = new ArrayList<>();
        if (isNumberField()) {
            // Number text is trimmed before parsing, so " 12.5 " is stored as 12.5. "12a" throws,
            // is logged, and the list stays empty.
            String text = numberEditView.getText() != null ? numberEditView.getText().toString().trim() : "";
            if (!text.isEmpty()) {
                try {
                    values.add(Model.View.FilterInfo.FilterCondition.FilterConditionValue.newBuilder()
                            .setNumber(Double.parseDouble(text)).build());
                } catch (NumberFormatException e) {
                    Log.logInfo(TAG, "writeValue: not a number");
                }
            }
        } else {
            // Text is not trimmed, so typed spaces are kept and a text of spaces counts as a
            // value.
            String text = textEditView.getText() != null ? textEditView.getText().toString() : "";
            if (!text.isEmpty()) {
                values.add(Model.View.FilterInfo.FilterCondition.FilterConditionValue.newBuilder().setText(text).build());
            }
        }
        // Set even when the list is empty, so emptying an editor clears the value written earlier.
        entity.getWrapper().setValues(values);
    }
}
