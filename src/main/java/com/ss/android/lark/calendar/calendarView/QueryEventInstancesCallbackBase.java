package com.ss.android.lark.calendar.calendarView;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.calendar.calendarView.entity.EventChipViewData;
import com.ss.android.lark.calendar.service.entity.CalendarEventInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * One query of the occurrences of a range of days. It is handed both to the calendar service and
 * to the device calendars; once both have answered, the occurrences become chips
 * (onEventChipsLoaded). A failed answer goes to onError.
 */
public abstract class QueryEventInstancesCallbackBase implements IGetDataCallback<List<CalendarEventInstance>> {

    /** The service's answer and the device calendars' answer. */
    private static final int SOURCE_COUNT = 2;

    protected final CalendarDaysModel daysModel;
    private final List<CalendarEventInstance> instances = new ArrayList<>();
    private int answers;

    protected QueryEventInstancesCallbackBase(CalendarDaysModel daysModel) {
        this.daysModel = daysModel;
    }

    @Override
    public void onSuccess(List<CalendarEventInstance> result) {
        ArrayList<EventChipViewData> chips = null;
        synchronized (this) {
            if (result != null) {
                instances.addAll(result);
            }
            answers++;
            if (answers == SOURCE_COUNT) {
                chips = new ArrayList<>();
                for (CalendarEventInstance instance : instances) {
                    chips.add(new EventChipViewData(instance));
                }
            }
        }
        if (chips != null) {
            onEventChipsLoaded(chips);
        }
    }

    /** All the occurrences of the range, as chips. */
    public void onEventChipsLoaded(ArrayList<EventChipViewData> eventChips) {
        onSuccess(eventChips);
    }

    /** The chips of the range (the name the days pages' query takes them under). */
    public void onSuccess(ArrayList<EventChipViewData> eventChips) {
    }
}
