/*
 * Styles one day cell of the list's week calendar: bindStates sets the day number's text color and
 * background from the selection and date states, and bindDots adds one dot per event color,
 * dimming dots on past dates. Neither method reads the month state it is given.
 */
package com.ss.android.lark.calendar.calendarView.list.view;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ss.android.lark.calendar.calendarView.list.viewdata.CalendarAttr;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.ColorUtil;
import com.ss.android.lark.calendar.utils.ResUtil;

import java.util.List;

@SuppressLint("ViewConstructor")
public class ListWeekDayView extends ListBaseDayView {
    public ListWeekDayView(Context context) {
        super(context);
    }

    @Override
    protected void bindStates(CalendarAttr.MonthState monthState, CalendarAttr.SelectState selectState, CalendarAttr.DateState dateState) {
        // Selection decides the background: a selected day gets a circle, blue for the current
        // date and gray otherwise, while an unselected day gets none. The date state decides the
        // text color.
        if (selectState == CalendarAttr.SelectState.SELECT) {
            if (dateState == CalendarAttr.DateState.CURRENT_DATE) {
                dayText.setTextColor(ResUtil.getColor(R.color.lkui_grey_1));
                dayText.setBackgroundResource(R.drawable.bg_blue_circle);
            } else if (dateState == CalendarAttr.DateState.PAST_DATE) {
                dayText.setTextColor(ResUtil.getColor(R.color.lkui_grey_4));
                dayText.setBackgroundResource(R.drawable.bg_gray_circle);
            } else {
                dayText.setTextColor(ResUtil.getColor(R.color.lkui_grey_8));
                dayText.setBackgroundResource(R.drawable.bg_gray_circle);
            }
        } else {
            if (dateState == CalendarAttr.DateState.CURRENT_DATE) {
                dayText.setTextColor(ResUtil.getColor(R.color.lkui_blue_6));
                // Resource id 0 clears any background set by an earlier binding, so the cell does
                // not keep a circle after it stops being selected.
                dayText.setBackgroundResource(0);
            } else if (dateState == CalendarAttr.DateState.PAST_DATE) {
                dayText.setTextColor(ResUtil.getColor(R.color.lkui_grey_4));
                dayText.setBackgroundResource(0);
            } else {
                dayText.setTextColor(ResUtil.getColor(R.color.lkui_grey_8));
                dayText.setBackgroundResource(0);
            }
        }
    }

    @Override
    protected void bindDots(List<Integer> dots, CalendarAttr.DateState dateState, CalendarAttr.MonthState monthState) {
        // Adds one dot per list entry, in list order, and an empty list adds none. On past dates
        // each color is first passed through ColorUtil.applyAlpha with 0.6.
        for (int color : dots) {
            if (dateState == CalendarAttr.DateState.PAST_DATE) {
                color = ColorUtil.applyAlpha(color, 0.6);
            }
            addDotView(color);
        }
    }
}
