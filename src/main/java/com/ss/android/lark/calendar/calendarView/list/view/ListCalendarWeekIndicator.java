package com.ss.android.lark.calendar.calendarView.list.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;

/**
 * The names of the seven weekdays above the list's calendar (Sunday first); today's weekday is
 * coloured while the selection is in today's month (or week).
 */
public class ListCalendarWeekIndicator extends LinearLayout {

    private final TextView[] days = new TextView[7];

    public ListCalendarWeekIndicator(Context context) {
        this(context, null);
    }

    public ListCalendarWeekIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            TextView day = new TextView(context);
            day.setGravity(Gravity.CENTER);
            day.setText(names[i + 1]);
            days[i] = day;
            addView(day, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        highlightDay(-1, false);
    }

    /** Colours the weekday at index (0 Sunday) when highlight is on; the others stay grey. */
    public void highlightDay(int index, boolean highlight) {
        for (int i = 0; i < 7; i++) {
            days[i].setTextColor(highlight && i == index ? Color.parseColor("#3370FF") : Color.parseColor("#8F959E"));
        }
    }

    public TextView getDayView(int index) {
        return days[index];
    }
}
