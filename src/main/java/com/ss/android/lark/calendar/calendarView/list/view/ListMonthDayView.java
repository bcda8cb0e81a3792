/*
 * Chooses the colours of one day cell of the list's month calendar by filling in the two hooks of
 * ListBaseDayView: the number's text colour and circle, and the event dots.
 */
package com.ss.android.lark.calendar.calendarView.list.view;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ss.android.lark.calendar.calendarView.list.viewdata.CalendarAttr;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.ColorUtil;
import com.ss.android.lark.calendar.utils.ResUtil;

import java.util.List;

/**
 * Styles one day cell of the list's month calendar: as a week's day, with the days of the months
 * before and after faded.
 */
@SuppressLint("ViewConstructor")
public class ListMonthDayView extends ListBaseDayView {
    public ListMonthDayView(Context context) {
        super(context);
    }

    @Override
    protected void bindStates(CalendarAttr.MonthState monthState, CalendarAttr.SelectState selectState, CalendarAttr.DateState dateState) {
        // Whether the day is outside the month only matters for an unselected day that is not
        // today.
        boolean otherMonth = monthState != CalendarAttr.MonthState.CURRENT_MONTH;
        // A selected today has grey_1 text on a blue circle; any other selected day has a grey
        // circle, with grey_4 text when past and grey_8 otherwise.
        if (selectState == CalendarAttr.SelectState.SELECT) {
            if (dateState == CalendarAttr.DateState.CURRENT_DATE) {
                dayText.setTextColor(ResUtil.getColor(R.color.lkui_grey_1));
                dayText.setBackgroundResource(R.drawable.bg_blue_circle);
            } else {
                dayText.setTextColor(ResUtil.getColor(dateState == CalendarAttr.DateState.PAST_DATE
                        ? R.color.lkui_grey_4 : R.color.lkui_grey_8));
                dayText.setBackgroundResource(R.drawable.bg_gray_circle);
            }
        } else if (dateState == CalendarAttr.DateState.CURRENT_DATE) {
            dayText.setTextColor(ResUtil.getColor(R.color.lkui_blue_6));
            dayText.setBackgroundResource(0);
        } else {
            dayText.setTextColor(ResUtil.getColor(otherMonth || dateState == CalendarAttr.DateState.PAST_DATE
                    ? R.color.lkui_grey_4 : R.color.lkui_grey_8));
            dayText.setBackgroundResource(0);
        }
    }

    @Override
    protected void bindDots(List<Integer> dots, CalendarAttr.DateState dateState, CalendarAttr.MonthState monthState) {
        // One dot per colour, drawn at 0.6 alpha for past days and for days of other months.
        boolean faded = dateState == CalendarAttr.DateState.PAST_DATE || monthState != CalendarAttr.MonthState.CURRENT_MONTH;
        for (int color : dots) {
            addDotView(faded ? ColorUtil.applyAlpha(color, 0.6) : color);
        }
    }
}
