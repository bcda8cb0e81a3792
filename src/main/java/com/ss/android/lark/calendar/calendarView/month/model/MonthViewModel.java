/*
 * Turns one batch of event chips into three per-day maps and hands them back through
 * daysModel.postSafely. loadMonthEventInstances builds one callback object and passes it to two
 * sources: the calendar service, for the span from the start of the first day to the end of the
 * last in seconds, and the local calendar provider. Each answer, loaded or failed, is posted and
 * reaches the callback only while release has not been called.
 */
package com.ss.android.lark.calendar.calendarView.month.model;

import android.util.SparseArray;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.CalendarDaysContract;
import com.ss.android.lark.calendar.calendarView.CalendarDaysModel;
import com.ss.android.lark.calendar.calendarView.QueryEventInstancesCallbackBase;
import com.ss.android.lark.calendar.calendarView.entity.EventChipViewData;
import com.ss.android.lark.calendar.calendarView.entity.MonthEventChipViewData;
import com.ss.android.lark.calendar.calendarView.month.view.MonthPageView;
import com.ss.android.lark.calendar.impl.service.CalendarService;
import com.ss.android.lark.calendar.local.LocalCalendarProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the events of a month page: for each day shown (by Julian day) its timed events, its
 * all-day and multi-day events, and the colours of all its events. Every day of the range has an
 * entry, empty or not, so the first key is the page's first day. Answers for a model that has been
 * released are dropped.
 */
public class MonthViewModel {

    private final CalendarDaysModel daysModel;
    /**
     * Volatile so the value written by release is seen by the posted check on whichever thread
     * runs it; once true, no later answer reaches the callback.
     */
    private volatile boolean released;

    public MonthViewModel(CalendarDaysModel daysModel) {
        this.daysModel = daysModel;
    }

    public void loadMonthEventInstances(MonthPageView pageView, CalendarDate startDate, CalendarDate endDate,
                                        final CalendarDaysContract.OnLoadMonthEventInstances callback) {
        final int startDay = startDate.getJulianDay();
        final int endDay = endDate.getJulianDay();
        QueryEventInstancesCallbackBase query = new QueryEventInstancesCallbackBase(daysModel) {
            @Override
            public void onEventChipsLoaded(ArrayList<EventChipViewData> eventChips) {
                final SparseArray<List<MonthEventChipViewData>> instances = new SparseArray<>();
                final SparseArray<List<MonthEventChipViewData>> allDayInstances = new SparseArray<>();
                final SparseArray<ArrayList<Integer>> colors = new SparseArray<>();
                // Every day of the range gets its empty lists first, so the get(day) calls below
                // never return null for a day inside the range.
                for (int day = startDay; day <= endDay; day++) {
                    instances.put(day, new ArrayList<MonthEventChipViewData>());
                    allDayInstances.put(day, new ArrayList<MonthEventChipViewData>());
                    colors.put(day, new ArrayList<Integer>());
                }
                // Sorting before the split makes each day's lists keep the chips' own ordering.
                Collections.sort(eventChips);
                for (EventChipViewData chip : eventChips) {
                    boolean wholeDay = chip.isAllDay() || chip.spansAtLeastOneDay();
                    // Clamps the chip to the range: a chip from startDay - 3 to startDay + 1 lands
                    // on startDay and startDay + 1 only, and a chip wholly outside gives first >
                    // last and adds nothing.
                    int first = Math.max(startDay, chip.getStartDay());
                    int last = Math.min(endDay, chip.getEndDay());
                    for (int day = first; day <= last; day++) {
                        MonthEventChipViewData monthChip = new MonthEventChipViewData(chip);
                        // The offset from the page's first day gives the grid cell: offset 9 is
                        // row 1, column 2.
                        monthChip.setColumnIndex((day - startDay) % 7);
                        monthChip.setRowIndex((day - startDay) / 7);
                        (wholeDay ? allDayInstances : instances).get(day).add(monthChip);
                        colors.get(day).add(chip.getSkinEventColor());
                    }
                }
                // The maps are complete before posting, but the released check runs at delivery
                // time, so a release between the two still drops the answer.
                daysModel.postSafely(new Runnable() {
                    @Override
                    public void run() {
                        if (!released) {
                            callback.onLoadSuccess(instances, allDayInstances, colors);
                        }
                    }
                });
            }

            @Override
            public void onError(final ErrorResult errorResult) {
                daysModel.postSafely(new Runnable() {
                    @Override
                    public void run() {
                        if (!released) {
                            callback.onLoadError(errorResult);
                        }
                    }
                });
            }
        };
        CalendarService.getInstance().getInstances(startDate.moveToDayStart().getTimeInSeconds(),
                endDate.moveToDayEnd().getTimeInSeconds(), query);
        LocalCalendarProvider.queryEventInstances(startDate, endDate, query);
    }

    public void release() {
        released = true;
    }
}
