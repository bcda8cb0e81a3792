package com.bytedance.ee.bitable.common.widget.optionselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of options (one column) from which one is picked; the options show by their toString.
 */
public class OptionSelectorView<T> extends FrameLayout {
    private final NumberPicker picker;
    private List<T> options = new ArrayList<>();
    private OnOptionSelectedListener listener;

    /** Told when the user turns the wheel to another option. */
    public interface OnOptionSelectedListener {
        void onOptionSelected(int index);
    }

    public OptionSelectorView(Context context) {
        this(context, null);
    }

    public OptionSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                if (listener != null) {
                    listener.onOptionSelected(newVal);
                }
            }
        });
        addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Shows the given options in the wheel, the first one picked.
     */
    public void setNOption(List<T> options) {
        this.options = options != null ? new ArrayList<>(options) : new ArrayList<T>();
        String[] names = new String[Math.max(1, this.options.size())];
        names[0] = "";
        for (int i = 0; i < this.options.size(); i++) {
            names[i] = String.valueOf(this.options.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
    }

    /**
     * Picks the option at the given index of each column; an index out of range is ignored.
     */
    public void setCurrentItems(int... indexes) {
        if (indexes != null && indexes.length > 0 && indexes[0] >= 0 && indexes[0] < options.size()) {
            picker.setValue(indexes[0]);
        }
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The index picked in each column.
     */
    public int[] getOptionSelected() {
        return new int[]{picker.getValue()};
    }
}
