/*
 * Turns event chips loaded for an inclusive julian-day range into list-view data.
 * onEventChipsLoaded splits the chips by day with groupByDay and sorts each day. buildViewData
 * then flattens the days into rows with month and week headers and a placeholder for an empty
 * today. Both results go to the callback together with the range. Errors are passed straight to
 * the callback.
 */
package com.ss.android.lark.calendar.calendarView.list.model;

import android.util.SparseArray;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.CalendarDaysModel;
import com.ss.android.lark.calendar.calendarView.QueryEventInstancesCallbackBase;
import com.ss.android.lark.calendar.calendarView.entity.CalendarListViewData;
import com.ss.android.lark.calendar.calendarView.entity.EventChipViewData;
import com.ss.android.lark.calendar.calendarView.entity.ListEventChipViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QueryListViewEventInstanceProcessor extends QueryEventInstancesCallbackBase {


    public interface QueryListViewEventInstanceCallback {
        void onInstancesLoaded(int startDay, int endDay, SparseArray<List<ListEventChipViewData>> listEventChipViewDataMap,
                               ArrayList<CalendarListViewData> calendarViewData);

        void onError(ErrorResult errorResult);
    }

    private static final String TAG = QueryListViewEventInstanceProcessor.class.getSimpleName();
    /**
     * These bounds clip multi-day chips to the queried days and are reported back unchanged, so
     * the cache compares them with its own bounds.
     */
    private int startDay;
    private int endDay;
    private QueryListViewEventInstanceCallback callback;
    private CalendarDaysModel daysModel;

    public QueryListViewEventInstanceProcessor(CalendarDaysModel daysModel,
                                               int startDay, int endDay,
                                               QueryListViewEventInstanceCallback callback) {
        super(daysModel);
        this.daysModel = daysModel;
        this.startDay = startDay;
        this.endDay = endDay;
        this.callback = callback;
    }

    @Override
    public void onEventChipsLoaded(ArrayList<EventChipViewData> eventChips) {
        SparseArray<List<ListEventChipViewData>> groupModel = groupByDay(eventChips, startDay, endDay);
        ArrayList<CalendarListViewData> viewData = buildViewData(startDay, endDay, groupModel);
        callback.onInstancesLoaded(startDay, endDay, groupModel, viewData);
    }

    /**
     * 按天分组，并对每天的Chip排序
     */
    private SparseArray<List<ListEventChipViewData>> groupByDay(List<EventChipViewData> eventChips, int scrollStartDay, int scrollEndDay) {
        SparseArray<List<ListEventChipViewData>> chipMap = new SparseArray<>();
        if (eventChips == null) {
            return chipMap;
        }
        for (EventChipViewData chip : eventChips) {
            if (chip != null) {
                for (int i = chip.getStartDay(); i <= chip.getEndDay(); i++) {
                    if (i >= scrollStartDay && i <= scrollEndDay) {
                        List<ListEventChipViewData> dayChips = chipMap.get(i);
                        if (dayChips == null) {
                            dayChips = new ArrayList<>();
                            chipMap.put(i, dayChips);
                        }
                        // Each day gets its own wrapper, so per-day fields such as currentDay
                        // don't overwrite each other across days.
                        ListEventChipViewData listChip = new ListEventChipViewData(chip);
                        listChip.setTotalDays(chip.getEndDay() - chip.getStartDay() + 1);
                        listChip.setCurrentDay(i - chip.getStartDay() + 1);
                        listChip.setLineIndex(i);
                        dayChips.add(listChip);

                    }
                }
            }
        }
        // 每一个Day的Chip排序
        for (int i = 0; i < chipMap.size(); i++) {
            List<ListEventChipViewData> dayChips = chipMap.valueAt(i);
            Collections.sort(dayChips, new Comparator<ListEventChipViewData>() {
                @Override
                public int compare(ListEventChipViewData o1, ListEventChipViewData o2) {
                    return compareChips(o1, o2);
                }

                public int compareChips(ListEventChipViewData o1, ListEventChipViewData o2) {
                    if (o1 == o2) {
                        return 0;
                    }
                    // A null entry compares equal to anything, so it keeps its place relative to
                    // the others.
                    if (o1 == null || o2 == null) {
                        return 0;
                    }
                    // 全天优先级更加高
                    if (o1.isAllDay() && !o2.isAllDay()) {
                        return -1;
                    }
                    if (o2.isAllDay() && !o1.isAllDay()) {
                        return 1;
                    }

                    // 比较时间
                    if (o1.getStartTime() != o2.getStartTime()) {
                        // The times are already known to differ here, so the sign of the
                        // difference decides the order.
                        return o1.getStartTime() - o2.getStartTime() >= 0 ? 1 : -1;
                    } else if (o2.getEndTime() != o1.getEndTime()) {
                        return o1.getEndTime() - o2.getEndTime() >= 0 ? 1 : -1;
                    } else {
                        int c = 0;
                        // If either event's instance or server id can't be read, the exception is
                        // swallowed and the chips compare equal.
                        try {
                            c = o1.getInstance().getEventServerId().compareTo(o2.getInstance().getEventServerId());
                        } catch (Exception ignored) {

                        }
                        return c;
                    }
                }
            });
        }
        return chipMap;
    }

    /**
     * 转化成ListView的模型，并为没有日程的今天补充占位项
     */
    private ArrayList<CalendarListViewData> buildViewData(int scrollStartDay, int scrollEndDay, SparseArray<List<ListEventChipViewData>> model) {
        ArrayList<CalendarListViewData> viewDataList = new ArrayList<>();
        if (model == null) {
            return viewDataList;
        }

        CalendarDate today = daysModel.getToday();
        int i = scrollStartDay;
        while (i <= scrollEndDay) {
            CalendarDate day = new CalendarDate();
            day.setJulianDay(i);
            if (day.getMonthDay() == 1) { // 每月第一天
                viewDataList.add(new CalendarListViewData(day, 1, today));
            }
            if (day.getWeekDay() == 1) { // 每周第一天
                viewDataList.add(new CalendarListViewData(day, 2, today));
            }

            List<ListEventChipViewData> chipsInADay = model.get(i);
            if (chipsInADay != null && chipsInADay.size() > 0) {
                // 存在Events
                final boolean[] selectFirst = {true}; // 第一个Chip被置为select
                for (ListEventChipViewData chip : chipsInADay) {
                    CalendarListViewData listViewData = new CalendarListViewData(day, chip, today);
                    if (selectFirst[0]) {
                        selectFirst[0] = false;
                        listViewData.setSelected(true);
                    }
                    viewDataList.add(listViewData);
                }
            } else if (i == today.getJulianDay()) {
                // Today always gets a selected row, even with no events, so the list has a row for
                // the current date.
                CalendarListViewData anchorDayData = new CalendarListViewData(day, 3, today); // 虚拟的today
                anchorDayData.setSelected(true);
                viewDataList.add(anchorDayData);
            }

            // 下一个循环
            i = i + 1;
        }
        return viewDataList;
    }

    @Override
    public void onError(ErrorResult errorResult) {
        callback.onError(errorResult);
    }


}
