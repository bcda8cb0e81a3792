package com.ss.android.lark.calendar.calendarView.widget;

import com.ss.android.lark.calendar.calendarView.CalendarDaysContract;
import com.ss.android.lark.calendar.calendarView.daysbar.IDaysBarContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the tab when the days bar of the page it shows changes size: each page reports through a
 * proxy, and only the page of the selected date gets through.
 */
public class DaysBarSizeChangedProxy {

    /**
     * The shown days bar is now this tall. The days view listens under onSizeChanged, the
     * expand-arrow view under onDaysBarSizeChanged: each name answers for the other.
     */
    public interface OnDaysBarSizeChanged {
        default void onSizeChanged(int state, int height) {
            onDaysBarSizeChanged(state, height);
        }

        default void onDaysBarSizeChanged(int state, int height) {
            onSizeChanged(state, height);
        }
    }

    private final CalendarDaysContract.ICalendarDaysModel model;
    private final List<OnDaysBarSizeChanged> listeners = new ArrayList<>();

    public DaysBarSizeChangedProxy(CalendarDaysContract.ICalendarDaysModel model) {
        this.model = model;
    }

    public void addOnDaysBarSizeChanged(OnDaysBarSizeChanged listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnDaysBarSizeChanged(OnDaysBarSizeChanged listener) {
        listeners.remove(listener);
    }

    /** A listener for one page's days bar (the only kind asked for is IDaysBarContract.OnSizeChanged). */
    @SuppressWarnings("unchecked")
    public <T> T createProxy(Class<T> type) {
        if (type != IDaysBarContract.OnSizeChanged.class) {
            throw new IllegalArgumentException("no proxy for " + type);
        }
        IDaysBarContract.OnSizeChanged proxy = new IDaysBarContract.OnSizeChanged() {
            @Override
            public void onSizeChanged(com.ss.android.lark.calendar.calendarView.CalendarDate baseDate, int mode, int height) {
                if (baseDate == null || model.getSelectedDate() == null || !baseDate.sameDay(model.getSelectedDate())) {
                    return;
                }
                for (OnDaysBarSizeChanged listener : new ArrayList<>(listeners)) {
                    listener.onSizeChanged(mode, height);
                }
            }
        };
        return (T) proxy;
    }
}
