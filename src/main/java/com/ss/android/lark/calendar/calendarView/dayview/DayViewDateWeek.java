/*
 * A day cell in the day-view header: a relative layout with a weekday label and a date-number
 * label, plus setters that restyle them. The labels are bound only after inflation finishes, so
 * every setter except setDateDayBackground does nothing while its label is still null.
 */
package com.ss.android.lark.calendar.calendarView.dayview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.calendar.impl.R;

public class DayViewDateWeek extends RelativeLayout {
    @BindView(R.id.week_day)
    TextView mWeekDay;
    @BindView(R.id.date_day)
    TextView mDateDay;

    public DayViewDateWeek(Context context) {
        super(context);
    }

    public DayViewDateWeek(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDateTypeFace(Typeface typeface) {
        if (mDateDay != null) {
            mDateDay.setTypeface(typeface);
        }
    }

    public void setWeekDay(String weekDay) {
        if (mWeekDay != null) {
            mWeekDay.setText(weekDay);
        }
    }

    public void setDateDay(String dateDay) {
        if (mDateDay != null) {
            mDateDay.setText(dateDay);
        }
    }

    public void setWeekDayTextColor(int color) {
        if (mWeekDay != null) {
            mWeekDay.setTextColor(color);
        }
    }

    public void setDateDayTextColor(int color) {
        if (mDateDay != null) {
            mDateDay.setTextColor(color);
        }
    }

    /**
     * There is no null check here, so the date label must already be bound when this is called.
     * Passing 0 as resId removes the background.
     */
    public void setDateDayBackground(int resId) {
        mDateDay.setBackgroundResource(resId);
    }

    public void setDateClickListener(View.OnClickListener listener) {
        if (mDateDay != null) {
            mDateDay.setOnClickListener(listener);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills mWeekDay and mDateDay from the inflated children. Before this call both fields are
        // null, which is why the setters guard against null.
        ButterKnife.bind(this);
    }
}
