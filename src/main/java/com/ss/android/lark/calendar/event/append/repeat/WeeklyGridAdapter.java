/*
 * Backs a weekly custom-repeat grid in which each cell toggles a day, plus two summary cells that
 * check or clear groups of days. Cells 0–4 form the weekdayIndices group and cells 5–6 the
 * weekendIndices group. Cell 7 mirrors the first group and cell 8 the second, and updateGroupFlags
 * keeps them in sync on every toggle.
 */
package com.ss.android.lark.calendar.event.append.repeat;

import android.content.Context;

import com.ss.android.lark.calendar.impl.R;

import java.util.Arrays;

public class WeeklyGridAdapter extends CustomRepeatGridAdapter {
    private String[] weekNames;
    private final int dayCount = 7;
    private final int summaryCount = 8;
    private int[] weekdayIndices = new int[5];
    private int[] weekendIndices = new int[2];

    public WeeklyGridAdapter(Context context, int widthColCount, int heightRowCount) {
        super(context, widthColCount, heightRowCount);
        checkedStates = new boolean[weekNames.length];
        Arrays.fill(checkedStates, false);

        for (int i = 0; i < weekdayIndices.length; i++) {
            weekdayIndices[i] = i;
        }
        weekendIndices[0] = 5;
        weekendIndices[1] = 6;
    }

    @Override
    public int getCount() {
        if (weekNames == null) {
            // Names load lazily from the string array on the first count; the use of checkedStates
            // indices 7 and 8 assumes the array has at least nine entries.
            weekNames = context.getResources().getStringArray(R.array.custom_repeat_weekly);
        }
        return weekNames.length;
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    @Override
    public String getItemText(int position) {
        return position >= 0 && position < weekNames.length ? weekNames[position] : "";
    }

    @Override
    public void onPositionChanged(int position) {
        // Toggles the cell, then fixes the group state before ensureSelection runs and the grid
        // redraws. Example: tapping an unchecked cell 7 sets it true and checks cells 0–4; tapping
        // cell 3 afterwards unchecks it, and cell 7 is recomputed as false.
        if (position >= 0 && position < checkedStates.length) {
            checkedStates[position] = !checkedStates[position];
            updateGroupFlags(position);
            ensureSelection();
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isChecked(int position) {
        // Only cells 0–6 can report checked; summary cells 7 and 8 always read as unchecked here.
        return position >= 0 && position < dayCount ? checkedStates[position] : false;
    }

    private void updateGroupFlags(int position) {
        if (position == dayCount) {
            setSelected(checkedStates[position], weekdayIndices);
        } else if (position == summaryCount) {
            setSelected(checkedStates[position], weekendIndices);
        } else {
            checkedStates[dayCount] = allSelected(weekdayIndices);
            checkedStates[summaryCount] = allSelected(weekendIndices);
        }
    }

    private boolean allSelected(int[] array) {
        for ( int value : array ) {
            if (!checkedStates[value]) {
                return false;
            }
        }
        return true;
    }

    private void setSelected(boolean isSelected, int[] array) {
        for ( int value : array ) {
            checkedStates[value] = isSelected;
        }
    }
}
