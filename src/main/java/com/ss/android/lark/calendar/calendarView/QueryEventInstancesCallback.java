/*
 * Turns the event chips returned by a query into per-day layouts for a range of days split into
 * lines of calendarModel.getNumDays() days each. onSuccess sorts the chips, and distributeEvents
 * sorts them into nested SparseArrays keyed first by line start day and then by day. Timed chips
 * become one chip per day and get positions from calendarModel.getInstancesLayout through the
 * inner calculator. All-day chips become one chip per line and get vertical slots locally in
 * assignSlots. The result, or an error, reaches the load callback through
 * calendarModel.postSafely, and the days array built in the constructor decides which lines every
 * step visits.
 */
package com.ss.android.lark.calendar.calendarView;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.lark.calendar.calendarView.entity.AllDayEventChipViewData;
import com.ss.android.lark.calendar.calendarView.entity.DayEventChipViewData;
import com.ss.android.lark.calendar.calendarView.entity.EventChipViewData;
import com.ss.android.lark.calendar.service.entity.DayInstancesLayout;
import com.ss.android.lark.calendar.service.entity.DayInstancesSlotMetric;
import com.ss.android.lark.calendar.service.entity.InstanceLayout;
import com.ss.android.lark.calendar.service.entity.InstanceSlotMetric;
import com.ss.android.lark.log.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Each instance serves one query over the inclusive day range startDay..endDay and keeps the
 * listener it reports to.
 */
class QueryEventInstancesCallback extends QueryEventInstancesCallbackBase {
    private static final String TAG = "QueryEventInstancesCallback";
    private final int emptyMarker = -1;
    private CalendarDaysContract.OnLoadEventInstances loadCallback;
    private CalendarDaysModel calendarModel;
    private int startDay;
    private int endDay;
    /**
     * Start day of each line in the range; every nested map below uses these values as its outer
     * keys.
     */
    private int[] days;

    QueryEventInstancesCallback(CalendarDaysModel calendarModel, int startDay, int endDay, CalendarDaysContract.OnLoadEventInstances loadCallback) {
        super(calendarModel);
        this.calendarModel = calendarModel;
        // Example: startDay 100, endDay 120, getNumDays 7 gives 20 / 7 + 1 = 3 lines starting at
        // 100, 107 and 114. The last line covers 114..120, so under integer division endDay always
        // falls inside the last line when it is not below startDay.
        int dayCount = (endDay - startDay) / calendarModel.getNumDays() + 1;
        days = new int[dayCount];
        this.startDay = startDay;
        this.endDay = endDay;
        for (int i = 0; i < dayCount; i++) {
            days[i] = startDay + i * calendarModel.getNumDays();
        }
        this.loadCallback = loadCallback;
    }

    @Override
    public void onSuccess(ArrayList<EventChipViewData> result) {
        // Sorting first makes chips enter each day list in the natural order of EventChipViewData.
        // That order also decides ties in the stable row sort in assignSlots.
        Collections.sort(result);
        SparseArray<SparseArray<List<DayEventChipViewData>>> dayChipViews = new SparseArray<>();
        SparseArray<SparseArray<List<AllDayEventChipViewData>>> allDayChipViews = new SparseArray<>();
        distributeEvents(result, dayChipViews, allDayChipViews);
        // The returned map keeps only chips that the layout service placed, and it is null when
        // getInstancesLayout returns null.
        dayChipViews = computeLayout(dayChipViews);
        layoutAllDay(allDayChipViews);
        notifyCallback(allDayChipViews, dayChipViews);
    }

    private void notifyCallback(SparseArray<SparseArray<List<AllDayEventChipViewData>>> allDayChipViews, SparseArray<SparseArray<List<DayEventChipViewData>>> dayChipViews) {
        // The listener is not called on the current thread; the result is handed to
        // calendarModel.postSafely, and a null listener is only logged.
        calendarModel.postSafely(new Runnable() {
            @Override
            public void run() {
                if (loadCallback != null) {
                    CalendarDaysContract.OnLoadEventInstances reference = loadCallback;
                    if (reference != null) {
                        reference.onLoadSuccess(dayChipViews, allDayChipViews);
                    } else {
                        Log.i(TAG, "[onSuccess]reference is null.");
                    }
                } else {
                    Log.i(TAG, "[onSuccess]mCallback is null.");
                }
            }
        });
    }

    private SparseArray<SparseArray<List<DayEventChipViewData>>> computeLayout(SparseArray<SparseArray<List<DayEventChipViewData>>> dayChipViews) {
        return new SdkCalculateEventChipLayoutImpl().calculate(dayChipViews);
    }

    class SdkCalculateEventChipLayoutImpl implements ICalculateEventChipLayout {

        @Override
        public SparseArray<SparseArray<List<DayEventChipViewData>>> calculate(SparseArray<SparseArray<List<DayEventChipViewData>>> dayChipViews) {
            // Sends one request covering every day of every line, then matches the answers back to
            // chips line by line.
            final List<DayInstancesLayout> resultList = buildLayoutRequests(dayChipViews);
            if (resultList == null) {
                return null;
            }
            SparseArray<SparseArray<List<DayEventChipViewData>>> dayEventChipPositions = new SparseArray<>();
            int[] lines = days;
            int lineCount = lines.length;
            for (int i = 0; i < lineCount; i++) {
                int weekStart = lines[i];
                // The chips for weekStart always exist because distributeEvents pre-fills a map
                // for every entry of days.
                SparseArray<List<DayEventChipViewData>> chipPositions = buildDayChips(weekStart, dayChipViews.get(weekStart), resultList);
                dayEventChipPositions.put(weekStart, chipPositions);
            }
            return dayEventChipPositions;
        }

        /**
         * Builds one line's result. Only days that have a returned layout get a list, and each
         * list follows the order of the layouts rather than the chip order.
         */
        private SparseArray<List<DayEventChipViewData>> buildDayChips(int lineIndex, SparseArray<List<DayEventChipViewData>> dayEventChipViewData, List<DayInstancesLayout> resultList) {
            final Consumer<Integer, DayInstancesLayout> dayPos = new Consumer<Integer, DayInstancesLayout>() {
                @Override
                public boolean test(Integer goalLineIndex, DayInstancesLayout data) {
                    return goalLineIndex.intValue() == data.getLayoutDay();
                }
            };
            final Consumer<String, DayEventChipViewData> posData = new Consumer<String, DayEventChipViewData>() {
                @Override
                public boolean test(String goalId, DayEventChipViewData data) {
                    return goalId.equals(data.getInstanceId());
                }
            };
            SparseArray<List<DayEventChipViewData>> chipPositions = new SparseArray<>();
            int dayCount = calendarModel.getNumDays();
            for (int i = lineIndex; i < dayCount + lineIndex; i++) {
                List<DayEventChipViewData> weekOfYearEvents = dayEventChipViewData.get(i);
                // Linear search by layout day, so the cost grows with the number of days in the
                // whole request for each day looked up.
                DayInstancesLayout day = findFirst(i, resultList, dayPos);
                if (day == null) {
                    continue;
                }
                List<DayEventChipViewData> dayChipPositions = new ArrayList<>();
                chipPositions.put(i, dayChipPositions);
                List<InstanceLayout> dayEventChipPositions = day.getInstanceLayouts();
                for (InstanceLayout pos : dayEventChipPositions) {
                    // Layout ids that match no chip are skipped. If several chips on the day share
                    // an id, only the first receives the layout.
                    DayEventChipViewData item = findFirst(pos.getId(), weekOfYearEvents, posData);
                    if (item == null) {
                        continue;
                    }
                    // The chip object from dayChipViews is changed in place and reused in the
                    // result, not copied.
                    item.setLayout(pos);
                    dayChipPositions.add(item);
                }
            }
            return chipPositions;
        }

        @NonNull
        private List<DayInstancesLayout> buildLayoutRequests(SparseArray<SparseArray<List<DayEventChipViewData>>> dayChipViews) {
            List<DayInstancesSlotMetric> requestData = new ArrayList<>();
            int dayCount = calendarModel.getNumDays();
            int[] weekStart = days;
            int weekCount = weekStart.length;
            for (int i = 0; i < weekCount; i++) {
                int startDay = weekStart[i];
                SparseArray<List<DayEventChipViewData>> days = dayChipViews.get(startDay);
                // A request entry is added even for a day with no chips, so the service sees every
                // day of the range.
                for (int dayOfYear = startDay; dayOfYear < startDay + dayCount; dayOfYear++) {
                    List<InstanceSlotMetric> dayEvents = new ArrayList<>();
                    DayInstancesSlotMetric day = new DayInstancesSlotMetric();
                    List<DayEventChipViewData> dayChips = days.get(dayOfYear);
                    for (DayEventChipViewData dayChip : dayChips) {
                        dayEvents.add(new InstanceSlotMetric().setId(dayChip.getInstanceId()).setStartDay(dayChip.getStartDay())
                                .setEndDay(dayChip.getEndDay()).setStartMinute(dayChip.getStartMinute())
                                .setEndMinute(dayChip.getEndMinute()).setStartTime(dayChip.getStartTime())
                                .setEndTime(dayChip.getEndTime()));
                    }
                    day.setLayoutDay(dayOfYear).setInstanceSlotMetrics(dayEvents);
                    requestData.add(day);
                }
            }
            // The metrics carry both day and minute bounds and the raw start and end times of each
            // chip, as read from the chip.
            return calendarModel.getInstancesLayout(requestData);
        }
    }

    interface ICalculateEventChipLayout {
        SparseArray<SparseArray<List<DayEventChipViewData>>> calculate(SparseArray<SparseArray<List<DayEventChipViewData>>> dayChipViews);
    }

    interface Consumer<K, T> {
        boolean test(K key, T bean);
    }

    /**
     * Returns the first element the predicate accepts for key, or null when none does or the
     * collection is empty.
     */
    private <K, T> T findFirst(K key, Iterable<T> collection, Consumer<K, T> consumer) {
        for (T t : collection) {
            if (consumer.test(key, t)) {
                return t;
            }
        }
        return null;
    }

    private void distributeEvents(List<EventChipViewData> eventChipViewData, SparseArray<SparseArray<List<DayEventChipViewData>>> dayChipViews, SparseArray<SparseArray<List<AllDayEventChipViewData>>> allDayChipViews) {
        // Every line and every day gets an empty list up front, so the add methods and the layout
        // request can look up days without null checks for in-range days.
        for (int weekStart : days) {
            SparseArray<List<DayEventChipViewData>> dayEvents = new SparseArray<>();
            dayChipViews.put(weekStart, dayEvents);
            SparseArray<List<AllDayEventChipViewData>> allDayEvents = new SparseArray<>();
            allDayChipViews.put(weekStart, allDayEvents);
            for (int dayOfYear = weekStart; dayOfYear <= weekStart + calendarModel.getNumDays() - 1; dayOfYear++) {
                dayEvents.put(dayOfYear, new ArrayList<DayEventChipViewData>());
                allDayEvents.put(dayOfYear, new ArrayList<AllDayEventChipViewData>());
            }
        }
        for (EventChipViewData eventChipViewDatum : eventChipViewData) {
            int startDay = eventChipViewDatum.getStartDay();
            int endDay = eventChipViewDatum.getEndDay();
            // Clamps the event to the queried range. Example: range 100..120 and an event on days
            // 98..103 gives eventStart 100, eventEnd 103 and eventDaySpan 3. Events that lie
            // wholly outside the range are skipped just below.
            int eventStart = Math.max(this.startDay, startDay);
            int eventEnd = Math.min(this.endDay, endDay);
            int eventDaySpan = eventEnd - eventStart;
            if (eventStart > this.endDay || eventEnd < this.startDay) {
                continue;
            }
            int weekStart = findWeekStart(eventStart);
            // findWeekStart returns -1 for a day outside every line; raising it to startDay keeps
            // the key on the first line.
            weekStart = Math.max(weekStart, this.startDay);
            // Events that span at least one day or are whole-day events go to the all-day area;
            // only the rest become timed chips per day.
            if (eventChipViewDatum.spansAtLeastOneDay() || eventChipViewDatum.isWholeDayEvent()) {
                addAllDayEvent(allDayChipViews, eventChipViewDatum, eventStart, eventEnd, weekStart);
            } else {
                addTimedEvent(dayChipViews, eventChipViewDatum, eventStart, eventDaySpan, weekStart);
            }
        }
    }

    private void layoutAllDay(SparseArray<SparseArray<List<AllDayEventChipViewData>>> allDayChipViews) {
        // Slots are assigned per line over all of its all-day chips together, so chips in
        // different lines never compete for slots.
        for (int j = 0; j < allDayChipViews.size(); j++) {
            SparseArray<List<AllDayEventChipViewData>> sparseArray = allDayChipViews.valueAt(j);
            List<AllDayEventChipViewData> allDays = new ArrayList<>();
            for (int i = 0; i < sparseArray.size(); i++) {
                allDays.addAll(sparseArray.valueAt(i));
            }
            assignSlots(allDays);
        }
    }

    private void addTimedEvent(SparseArray<SparseArray<List<DayEventChipViewData>>> dayChipViews,
                               EventChipViewData event, int eventStart, int eventDaySpan, int weekStart) {
        SparseArray<List<DayEventChipViewData>> dayEvents = dayChipViews.get(weekStart);
        // Adds one chip per day, from eventStart through eventStart + eventDaySpan.
        for (int i = 0; i < eventDaySpan + 1; i++) {
            int day = eventStart + i;
            DayEventChipViewData dayEvent = new DayEventChipViewData(event);
            // Only single-day events not from a Google source can be moved.
            dayEvent.setMovable(!event.spansMultipleDays() && !event.isGoogleSource());
            dayEvent.setLineIndex(day);
            if (dayEvents.get(day) == null) {
                dayEvents = dayChipViews.get(day);
            }
            if (dayEvents == null || dayEvents.get(day) == null) {
                continue;
            }
            dayEvents.get(day).add(dayEvent);
        }
    }

    private void addAllDayEvent(SparseArray<SparseArray<List<AllDayEventChipViewData>>> allDayChipViews,
                                EventChipViewData event, int eventStart, int eventEnd, int weekStart) {
        SparseArray<List<AllDayEventChipViewData>> allDayEvents = allDayChipViews.get(weekStart);
        // Splits the event into one chip per line it touches. Example: 7-day lines, weekStart 100,
        // days 105..110 gives row 5 and lane min(6, 2) = 2 under 100, then row 0 and lane min(4,
        // 7) = 4 under 107. The loop stops once the start passes eventEnd or no line exists.
        while (eventStart <= eventEnd && allDayEvents != null) {
            AllDayEventChipViewData allDayEvent = new AllDayEventChipViewData(event);
            int dayCount = calendarModel.getNumDays();
            int eventDayColumn = eventStart - weekStart;
            int span = Math.min(eventEnd - eventStart + 1, dayCount - eventDayColumn);
            // Row holds the day offset within the line, lane the number of days covered in this
            // line, and column the line start.
            allDayEvent.setRow(eventDayColumn);
            allDayEvent.setLane(span);
            allDayEvent.setColumn(weekStart);
            // Every all-day chip of a line goes into the list of the line's first day, not the
            // list of its own start day.
            allDayEvents.get(weekStart).add(allDayEvent);
            weekStart = weekStart + calendarModel.getNumDays();
            eventStart = weekStart;
            allDayEvents = allDayChipViews.get(weekStart);
        }
    }

    /**
     * Assigns each chip the lowest slot not used by any chip that overlaps it in days. One list is
     * sorted by start (row) and the copy by end (row + lane).
     */
    private void assignSlots(List<AllDayEventChipViewData> allDayEvents) {
        List<AllDayEventChipViewData> allDayEventsCopy = new ArrayList<>(allDayEvents);
        Collections.sort(allDayEvents, new Comparator<AllDayEventChipViewData>() {
            @Override
            public int compare(AllDayEventChipViewData o1, AllDayEventChipViewData o2) {
                return o1.getRow() - o2.getRow();
            }
        });
        Collections.sort(allDayEventsCopy, new Comparator<AllDayEventChipViewData>() {
            @Override
            public int compare(AllDayEventChipViewData o1, AllDayEventChipViewData o2) {
                return o1.getRow() + o1.getLane() - o2.getRow() - o2.getLane();
            }
        });
        int maxSlot = 0;
        int slots = 0;
        PriorityQueue<Integer> freeSlots = new PriorityQueue<>();
        int i = 0;
        for (AllDayEventChipViewData event : allDayEvents) {
            // Before placing a chip, frees the slots of all chips ending at or before its start.
            // The current chip's own end is past its start, so the scan stops by then.
            while (event.getRow() >= allDayEventsCopy.get(i).getRow() + allDayEventsCopy.get(i).getLane()) {
                freeSlots.offer(allDayEventsCopy.get(i).getSlot());
                i++;
            }
            // Example: A at 0..1, B at 1..3 and C at 2 get slots 0, 1 and 0, since A has ended
            // when C starts. The smallest freed slot is reused before a new one is opened.
            if (!freeSlots.isEmpty()) {
                maxSlot = freeSlots.poll();
            } else {
                maxSlot = slots;
                slots++;
            }
            event.setSlot(maxSlot);
        }
    }

    /**
     * Returns the start of the line that contains dayOfYear, or -1 if no line contains it.
     */
    private int findWeekStart(int dayOfYear) {
        for (int weekStart : days) {
            if (dayOfYear >= weekStart && dayOfYear <= weekStart + calendarModel.getNumDays() - 1) { // 一周之内
                return weekStart;
            }
        }
        return -1;
    }

    @Override
    public void onError(final ErrorResult errorResult) {
        // The error is logged together with the queried range, then passed to the listener through
        // calendarModel.postSafely, in the same way as on success.
        String errorMsg = errorResult.getErrorMsg();
        int startDay = this.startDay;
        int endDay = this.endDay;
        Log.i(TAG, "[queryEventInstances]onError:" + errorMsg + " startDay:" + startDay + " endDay:" + endDay);
        this.calendarModel.postSafely(new Runnable() {
            @Override
            public void run() {
                if (loadCallback != null) {
                    CalendarDaysContract.OnLoadEventInstances reference = loadCallback;
                    if (reference != null) {
                        reference.onLoadError(errorResult);
                    } else {
                        Log.i(TAG, "[onError]reference is null.");
                    }
                } else {
                    Log.i(TAG, "[onError]mCallback is null.");
                }
            }
        });
    }
}
