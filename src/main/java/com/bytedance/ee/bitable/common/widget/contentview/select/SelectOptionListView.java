/*
 * Lists a select field's options as checkable rows and reports which are checked. setOptions
 * rebuilds the rows from scratch and checks those whose id appears in the selected list. Each
 * row's click handler toggles it, first unchecking the other rows in single choice mode.
 * getSelected reads the check states back against the option list kept in step with the rows.
 */
package com.bytedance.ee.bitable.common.widget.contentview.select;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.bytedance.ee.bitable.common.widget.contentview.datamodel.SelectEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a select field as a list of checkable rows. Single choice unchecks the others
 * when one is checked; multiple choice toggles each row.
 */
public class SelectOptionListView extends LinearLayout {
    /**
     * Fixed at construction; it decides both the toggling rule and whether rows show check boxes
     * or radio buttons.
     */
    private final boolean multiple;
    /**
     * Kept index-aligned with rows: row i shows option i, which is how getSelected maps checked
     * rows back to options.
     */
    private final List<SelectEntity> options = new ArrayList<>();
    private final List<CheckedTextView> rows = new ArrayList<>();

    public SelectOptionListView(Context context, boolean multiple) {
        super(context);
        this.multiple = multiple;
        setOrientation(VERTICAL);
    }

    /**
     * Shows the options, the selected ones (matched by id) checked.
     */
    public void setOptions(List<SelectEntity> allOptions, List<SelectEntity> selected) {
        // All three are cleared together so the two lists stay aligned; a null option list leaves
        // the view empty.
        removeAllViews();
        options.clear();
        rows.clear();
        if (allOptions == null) {
            return;
        }
        for (SelectEntity option : allOptions) {
            final CheckedTextView row = new CheckedTextView(getContext());
            row.setText(option.getText());
            // Pixel values, not density-independent units.
            row.setPadding(32, 24, 32, 24);
            row.setCheckMarkDrawable(checkMark());
            // A null or unparsable colour string makes parseColor throw; the row then keeps the
            // default text colour.
            try {
                row.setTextColor(Color.parseColor(option.getColor()));
            } catch (RuntimeException e) {
                // no colour of its own
            }
            // Matched by id, not by object: a selected entity with the same id but other text
            // still checks the row.
            row.setChecked(contains(selected, option));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This asks whether the whole list view is enabled, not the row, so disabling
                    // the list freezes every row.
                    if (!isEnabled()) {
                        return;
                    }
                    boolean check = !row.isChecked();
                    // Single choice, A checked, tap B: check is true, every row is unchecked, then
                    // B is checked. Tapping B again only unchecks it, so single choice can end
                    // with nothing chosen.
                    if (!multiple && check) {
                        for (CheckedTextView other : rows) {
                            other.setChecked(false);
                        }
                    }
                    row.setChecked(check);
                }
            });
            options.add(option);
            rows.add(row);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The checked options, in the order shown.
     */
    public List<SelectEntity> getSelected() {
        List<SelectEntity> result = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).isChecked()) {
                result.add(options.get(i));
            }
        }
        return result;
    }

    private Drawable checkMark() {
        StateListDrawable mark = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, and the empty set matches any
        // state, so the checked image has to be added first.
        mark.addState(new int[]{android.R.attr.state_checked}, getResources().getDrawable(
                multiple ? android.R.drawable.checkbox_on_background : android.R.drawable.radiobutton_on_background));
        mark.addState(new int[0], getResources().getDrawable(
                multiple ? android.R.drawable.checkbox_off_background : android.R.drawable.radiobutton_off_background));
        return mark;
    }

    private static boolean contains(List<SelectEntity> list, SelectEntity option) {
        if (list == null) {
            return false;
        }
        for (SelectEntity entity : list) {
            // An entity with a null id never matches, and neither does an option with a null id,
            // since equals(null) is false.
            if (entity.getId() != null && entity.getId().equals(option.getId())) {
                return true;
            }
        }
        return false;
    }
}
