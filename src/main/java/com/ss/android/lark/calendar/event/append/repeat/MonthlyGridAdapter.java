/*
 * Grid adapter for choosing days of the month. It shows 35 cells, and only the first 31 are
 * numbered "1" to "31". Tapping a numbered cell toggles its checked state. The four trailing cells
 * show blank text and ignore taps.
 */
package com.ss.android.lark.calendar.event.append.repeat;

import android.content.Context;

import java.util.Arrays;

public class MonthlyGridAdapter extends CustomRepeatGridAdapter {

    private String[] dayLabels;
    private final int maxDay = 31;

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    public MonthlyGridAdapter(Context context, int startDay, int startMonth) {
        super(context, startDay, startMonth);
        checkedStates = new boolean[dayLabels.length];
        Arrays.fill(checkedStates, false);
    }

    @Override
    public int getCount() {
        if (dayLabels == null) {
            // Sized 31 + 4; the four extra slots stay null and getItemText renders them as empty
            // strings.
            dayLabels = new String[maxDay + 4];
            for (int i = 0; i < maxDay; i++) {
                dayLabels[i] = String.valueOf(i + 1);
            }
        }
        return dayLabels.length;
    }

    @Override
    public String getItemText(int position) {
        if (position >= 0 && position < maxDay) {
            return dayLabels[position];
        } else {
            return "";
        }
    }

    @Override
    public void onPositionChanged(int position) {
        // Taps on the blank padding cells fall outside 0..30 and leave the state unchanged.
        if (position >= 0 && position < maxDay) {
            checkedStates[position] = !checkedStates[position];
            ensureSelection();
            notifyDataSetChanged();
        }
    }
}
