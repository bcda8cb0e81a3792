/*
 * Base adapter for a grid of selectable text cells on the custom repeat screen. Subclasses supply
 * the item count and the texts, while this class sizes every cell to fill a fixed grid height and
 * colours each cell by its checked flag. Subclasses fill checkedStates and selectedPosition.
 * clearChecked resets every flag and redraws the grid, and ensureSelection falls back to the
 * selected position when no flag is set.
 */
package com.ss.android.lark.calendar.event.append.repeat;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.android.lark.calendar.impl.R;

public abstract class CustomRepeatGridAdapter extends BaseAdapter {
    /**
     * One flag per cell; isChecked reports positions outside this array as unchecked, and getView
     * leaves their colour unchanged.
     */
    protected boolean[] checkedStates;
    protected Context context;
    private int itemHeight;
    protected int selectedPosition;

    public void onPositionChanged(int i) {
    }

    @Override
    public Object getItem(int i) {
        return getItemText(i);
    }

    public String getItemText(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    public CustomRepeatGridAdapter(Context context, int columnCount, int gridHeight) {
        this.context = context;
        // Split the grid height evenly over the rows, minus the dividers between them
        int rowCount = getCount() / columnCount;
        // Example: 14 items in 7 columns give 2 rows; with a 200 px grid and a 1 px divider, (200
        // - 1) / 2 = 99.5 rounds to 100 px. The height is computed only here, so getCount must
        // already report the final count when this constructor runs.
        this.itemHeight = Math.round((gridHeight - (rowCount - 1) * context.getResources().getDimension(R.dimen.dp_05)) / rowCount);
    }

    public boolean isChecked(int i) {
        if (i < 0 || i >= this.checkedStates.length) {
            return false;
        }
        return this.checkedStates[i];
    }

    public void setSelectedPosition(int i) {
        this.selectedPosition = i;
    }

    /**
     * Unchecks every cell, then notifies the view so all cells repaint in the unchecked colour.
     */
    public void clearChecked() {
        int i = 0;
        while (true) {
            if (i >= this.checkedStates.length) {
                notifyDataSetChanged();
                return;
            } else {
                this.checkedStates[i] = false;
                i++;
            }
        }
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView textView;
        Resources resources;
        int colorRes;
        // Only newly created cells get layout params and base styling; recycled cells keep theirs
        // and only have their text and colour updated below.
        if (view == null) {
            view = new TextView(viewGroup.getContext());
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, this.itemHeight);
            textView = (TextView) view;
            textView.setBackgroundColor(viewGroup.getContext().getResources().getColor(R.color.lkui_grey_1));
            textView.setTextColor(viewGroup.getContext().getResources().getColor(R.color.lkui_grey_4));
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(16.0f);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView = (TextView) view;
        }
        Context viewContext = view.getContext();
        // For out-of-range positions, a recycled view keeps whatever text and colour it already
        // shows.
        if (i >= 0 && i < this.checkedStates.length) {
            textView.setText(getItemText(i));
            if (this.checkedStates[i]) {
                resources = viewContext.getResources();
                colorRes = R.color.lkui_blue_6;
            } else {
                resources = viewContext.getResources();
                colorRes = R.color.lkui_grey_4;
            }
            textView.setTextColor(resources.getColor(colorRes));
        }
        return view;
    }

    // Checks the selected position when nothing is checked
    protected void ensureSelection() {
        // selectedPosition must be a valid index into checkedStates, because it is written without
        // a bounds check when no flag is set.
        boolean noneChecked = true;
        int i = 0;
        while (true) {
            if (i >= this.checkedStates.length) {
                break;
            } else if (this.checkedStates[i]) {
                noneChecked = false;
                break;
            } else {
                i++;
            }
        }
        if (noneChecked) {
            this.checkedStates[this.selectedPosition] = true;
        }
    }
}
