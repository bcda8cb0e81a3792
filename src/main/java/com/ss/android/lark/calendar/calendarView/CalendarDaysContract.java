/*
 * The view reports user actions through its ViewDelegate, the presenter turns them into calls on
 * ICalendarDaysModel, and results come back either through the OnLoad callbacks passed with each
 * load or through the ICalendarModelDelegate given to the model by setDelegate. Single days and
 * ranges of days travel as CalendarDate values or as int Julian days, the count
 * CalendarDate.getJulianDay gives, and that count depends on the date's time zone, so both sides
 * must derive them in the same zone. The drag, selection and save interfaces link the event chips
 * of a days page to the pager and the presenter.
 */
package com.ss.android.lark.calendar.calendarView;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.lark.calendar.calendarView.entity.AllDayEventChipViewData;
import com.ss.android.lark.calendar.calendarView.entity.DayEventChipViewData;
import com.ss.android.lark.calendar.calendarView.entity.MonthEventChipViewData;
import com.ss.android.lark.calendar.calendarView.list.model.CalendarListViewDataCache;
import com.ss.android.lark.calendar.calendarView.list.model.InstanceListDiffUnit;
import com.ss.android.lark.calendar.calendarView.month.view.MonthPageView;
import com.ss.android.lark.calendar.calendarView.widget.OnSmoothScrollFinishListener;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.CalendarEventInstance;
import com.ss.android.lark.calendar.service.entity.NotificationBoxType;
import com.ss.android.lark.calendar.service.entity.OverallReminderData;
import com.ss.android.lark.calendar.service.entity.OverallReminderUnit;
import com.ss.android.mvp.IModel;
import com.ss.android.mvp.IView;

import java.util.ArrayList;
import java.util.List;

/**
 * MVP contract of the calendar tab: the days pages (one day, three days), the month pages and the
 * list, their model (dates, view mode, event instances) and the callbacks between them.
 */
public interface CalendarDaysContract {

    /**
     * The view modes of the tab, told apart by their day count: 1 one day, 3 three days, 4 the
     * month pages, 31 the list with its week or month calendar.
     */
    enum CalendarViewMode {
        MODE_DAY_VIEW,
        MODE_THREE_DAYS_VIEW,
        MODE_MONTH_VIEW,
        MODE_LIST_VIEW;

        /**
         * Maps a day count to its mode by value, since the constants' ordinals 0 to 3 are not day
         * counts: 1 gives MODE_DAY_VIEW, 4 MODE_MONTH_VIEW, 31 MODE_LIST_VIEW, and every other
         * count, 3 but also 0, 7 or a negative one, falls to MODE_THREE_DAYS_VIEW.
         */
        public static CalendarViewMode forNumDays(int numDays) {
            switch (numDays) {
                case 1:
                    return MODE_DAY_VIEW;
                case 4:
                    return MODE_MONTH_VIEW;
                case 31:
                    return MODE_LIST_VIEW;
                default:
                    return MODE_THREE_DAYS_VIEW;
            }
        }
    }

    /** What the tab's host gives the views: binding, opening pages, the date font. */
    interface ViewDependency {
        void bindView(@NonNull Object target);

        void bindView(@NonNull Object target, @NonNull View view);

        void startIntent(Intent intent);

        void openAppendEvent(CalendarDate date);

        Typeface getTypeface();
    }

    /** A part of a days page that shows a number of day columns. */
    interface DaysConfig {
        void setNumDays(int numDays);
    }

    /** A drag of an event chip or of one of its handles. */
    interface OnEventDrag {
        /**
         * CalendarDaysViewPager sets a flag here and clears it in onEventDragEnd, refusing all
         * touches in between, so each start must be followed by an end or its pages cannot be
         * turned.
         */
        void onEventDragStart();

        void onEventDragEnd();

        /**
         * CalendarDaysViewPager leaves this empty; only the start and end of a drag change its
         * behaviour.
         */
        void onEventHandleDragMove(int type, int offsetX, int offsetY);
    }

    /** A time range picked on a days page (minutes of the day), or the pick cleared. */
    interface OnEventSelected {
        /**
         * Times are minutes since midnight, so a pick from 9:30 to 10:15 arrives as 570 and 615.
         */
        void onSelected(int type, int beginMinuteOfDay, int endMinuteOfDay);

        void onUnselected();
    }

    /** An event chip dropped at a new time. */
    interface OnSaveEventInstance {
        void saveEventInstance(CalendarEventInstance instance, long startTime, long endTime);
    }

    /** The chips of a range of days, by Julian day of the page and then by day. */
    interface OnLoadEventInstances {
        /**
         * Timed and all-day chips come as two maps nested the same way, so one pair of page and
         * day keys reads both.
         */
        void onLoadSuccess(SparseArray<SparseArray<List<DayEventChipViewData>>> instances,
                           SparseArray<SparseArray<List<AllDayEventChipViewData>>> allDayInstances);

        void onLoadError(ErrorResult errorResult);
    }

    /** The chips of a month page by Julian day, and the colours of each day's events. */
    interface OnLoadMonthEventInstances {
        void onLoadSuccess(SparseArray<List<MonthEventChipViewData>> instances,
                           SparseArray<List<MonthEventChipViewData>> allDayInstances,
                           SparseArray<ArrayList<Integer>> allEventColorsInMonth);

        void onLoadError(ErrorResult errorResult);
    }

    /** What the model tells its presenter. */
    interface ICalendarModelDelegate {
        void refresh();

        void showReminder(OverallReminderData reminder);

        void onReminderClosed(OverallReminderUnit reminderUnit);

        /**
         * The time is in whole seconds, not the milliseconds of getTimeInMillis, so it becomes a
         * date through CalendarDate.setTimeInSeconds.
         */
        void onEventAppended(long timeInSeconds);

        void onTimeZoneInvalid();

        /**
         * Its arguments have the same shape as the view's notifyAttendees, so the type, instance
         * and both times can be handed on unchanged.
         */
        void onEditInstance(NotificationBoxType type, CalendarEventInstance instance, long startTime, long endTime);

        void onInstanceListDiff(InstanceListDiffUnit unit);

        /**
         * The model gets the month page through its presenter here rather than from the view.
         */
        MonthPageView getMonthPageView();
    }

    /**
     * Keeps the tab's state, the selected date, today and the view mode, read back through the
     * getters and the is...Mode checks below.
     */
    interface ICalendarDaysModel extends IModel {
        void onStart();

        void loadEventInstances(CalendarDate startDate, CalendarDate endDate, OnLoadEventInstances callback);

        void closeReminder(OverallReminderUnit overallReminderUnit);

        /**
         * Takes a day count like those forNumDays reads, not a CalendarViewMode value.
         */
        void setNumDays(int numDays);

        void reloadAllEvents();

        /**
         * Unlike saveEventInstance it takes no NotificationType, so the choice whether to notify
         * is not part of this call.
         */
        void editEventInstance(CalendarEventInstance instance, long targetStartTime, long targetEndTime);

        void saveEventInstance(CalendarEventInstance instance, long targetStartTime, long targetEndTime,
                               CalendarEvent.NotificationType type);

        /**
         * isTodaySelected and isNotToday are separate queries; nothing in the contract makes one
         * the negation of the other.
         */
        boolean isTodaySelected();

        boolean isNotToday();

        boolean isDayViewMode();

        boolean isThreeDaysViewMode();

        boolean isListViewMode();

        boolean isMonthViewMode();

        void refreshToday();

        void resetToToday();

        void moveToNext();

        void moveToPrevious();

        CalendarDate getSelectedDate();

        void setSelectedDate(CalendarDate date);

        CalendarDate getPreviousDate();

        CalendarDate getNextDate();

        CalendarDate getToday();

        /**
         * Days are Julian days as CalendarDate.getJulianDay counts them, and dayDiff of two dates
         * gives the span between them.
         */
        void enqueueRange(int startJulianDay, int endJulianDay, boolean forceUpdate);

        /**
         * Takes CalendarDate bounds where enqueueRange takes Julian days, and hands over a query
         * result of CalendarListViewDataCache.
         */
        void enqueueQuery(CalendarDate startDate, CalendarDate endDate,
                          CalendarListViewDataCache.InstanceQueryResult queryResult, boolean listAdjusting);

        /**
         * Like loadEventInstances, but for one month page, whose view is passed along with the
         * range.
         */
        void loadMonthEventInstances(MonthPageView pageView, CalendarDate startDate, CalendarDate endDate,
                                     OnLoadMonthEventInstances callback);

        /**
         * Reports such as refresh or onTimeZoneInvalid reach the presenter through the delegate
         * given here; load results go instead to the callbacks passed with each load.
         */
        void setDelegate(ICalendarModelDelegate delegate);
    }

    interface ICalendarDaysView extends IView<ICalendarDaysView.ViewDelegate> {

        /** What the view tells its presenter. */
        interface ViewDelegate extends IView.IViewDelegate {
            void onNextPageSelected();

            void onPreviousPageSelected();

            void onPageChangeStart();

            void onViewPagerInflated();

            void onTimeZoneChanged();

            void onMonthCalendarSelected();

            void onWeekCalendarSelected();

            void onViewModeChanged(int viewMode);

            /**
             * The list-month, month and list-week pagers each report their shift through a method
             * of their own.
             */
            void onListMonthPageShift(int shift);

            void onMonthPageShift(int shift);

            void onListWeekPageShift(int shift);

            /**
             * These date getters repeat the model's, so the view reads dates through the
             * presenter, not the model.
             */
            CalendarDate getSelectedDate();

            void setSelectedDate(CalendarDate date);

            CalendarDate getPreviousDate();

            CalendarDate getNextDate();

            CalendarDate getToday();

            boolean needsRelocate();

            void onDayHeaderPageChanged(CalendarDate oldDate, CalendarDate date);

            void loadInstances(int startJulianDay, int endJulianDay, boolean firstLoad);

            /**
             * The four apply methods take the instance and times in the same order as
             * notifyAttendees, so the arguments given there can be passed back unchanged.
             */
            void applyWithNotify(CalendarEventInstance instance, long startTime, long endTime);

            void applyWithoutNotify(CalendarEventInstance instance, long startTime, long endTime);

            void cancelApply(CalendarEventInstance instance, long startTime, long endTime);

            void applyDirectly(CalendarEventInstance instance, long startTime, long endTime);
        }

        void start();

        void stop();

        boolean isDragging();

        boolean isViewPagerInflated();

        void setMonthTitle(CalendarDate date);

        CalendarDaysPage getDayPage(int position);

        MonthPageView getMonthPage(int position);

        void updateCurrentDay(CalendarDate date);

        void updateCurrentTime(long currentTime);

        void refreshCurrentPage();

        void smoothScrollToPage(int pageIndex, boolean smooth);

        void setDaysSmoothScrollFinishListener(OnSmoothScrollFinishListener listener);

        void setViewDelegate(ViewDelegate viewDelegate);

        void clearEventChipsDrag();

        void notifyAttendees(NotificationBoxType type, CalendarEventInstance instance, long instanceStartTime,
                             long instanceEndTime);

        void showTimezoneErrorDialog();

        void updateSelectDate(int type, CalendarDate selectedDate);

        void refreshListCalendarDate();

        void updateMonthViewHeight(int height);

        void updateInstanceList(InstanceListDiffUnit unit);

        void scrollListToPage(int pageIndex, boolean smooth);

        void scrollMonthToPage(int pageIndex, boolean smooth);

        void setListSmoothScrollFinishListener(OnSmoothScrollFinishListener listener);

        void setMonthSmoothScrollFinishListener(OnSmoothScrollFinishListener listener);

        /**
         * Java generics do not turn SparseArray<ArrayList<Integer>> into
         * SparseArray<List<Integer>>, so the month colours from OnLoadMonthEventInstances must be
         * copied into a new array before they can be passed here or to setWeekEventColors.
         */
        void setDayEventColors(SparseArray<List<Integer>> eventColorArray, int startJulianDay, int endJulianDay);

        void setWeekEventColors(SparseArray<List<Integer>> eventColorArray, int startJulianDay, int endJulianDay);

        int getMonthHeight();

        void scrollListToCurrentDay();

        boolean isCurrentDayOutsideMonth();

        boolean isCurrentDayInCenterMonth();

        int getCurrentDayMonthIndex();

        CalendarDate getCenterMonthFirstDate();

        void updateCenterMonthDate();

        boolean isCenterMonthExpanded();

        void expandCenterMonth();

        void hideMonthViewPager(int state);

        void refreshMonthPage(int index);

        void refreshLeftAndRightMonthViews();

        void refreshWeekIndicator();

        boolean isCurrentWeekInRange();

        void updateRedDots();

        /**
         * Takes an int, as onViewModeChanged reports it, not a CalendarViewMode value.
         */
        void setViewMode(int viewMode);
    }
}
