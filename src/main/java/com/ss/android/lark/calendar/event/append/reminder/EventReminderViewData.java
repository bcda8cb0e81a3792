package com.ss.android.lark.calendar.event.append.reminder;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.CalendarEventReminder;
import com.ss.android.lark.calendar.utils.ResUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The reminders chosen for an event in the editor. The options are the rows of
 * {@code R.array.reminder_times} (timed events) or {@code R.array.reminder_times_all_day}
 * (all-day events); each row stands for a number of minutes before the start (all-day: minutes
 * counted from the event day's midnight, negative for times on that day), and row 0 for none.
 */
public class EventReminderViewData implements Serializable {

    /** Minutes of the rows of reminder_times: none, 0, 5, 15, 30 minutes, 1, 2 hours, 1, 2 days, 1 week. */
    private static final List<Integer> REMINDER_MINUTES =
            Arrays.asList(-1, 0, 5, 15, 30, 60, 120, 1440, 1440 * 2, 1440 * 7);
    /** Minutes of the rows of reminder_times_all_day. */
    private static final List<Integer> ALL_DAY_REMINDER_MINUTES =
            Arrays.asList(-1, -480, -540, -600, 960, 900, 840);
    private static final int NONE = -1;

    private boolean isAllDay;
    private int defaultReminder = NONE;
    private int allDayDefaultReminder = NONE;
    /** The chosen minutes; null until something is chosen, then the defaults no longer apply. */
    private List<Integer> chosenMinutes;
    private Integer[] chooseIndex = new Integer[0];
    private String reminder = "";

    public EventReminderViewData(boolean isAllDay) {
        this.isAllDay = isAllDay;
    }

    public boolean getIsAllDay() {
        return isAllDay;
    }

    /** Switches to the other option set; the chosen reminders fall back to its default. */
    public void updateIsAllDay(boolean isAllDay) {
        if (this.isAllDay != isAllDay) {
            this.isAllDay = isAllDay;
            chosenMinutes = null;
        }
    }

    public void setDefaultReminder(int minutes) {
        this.defaultReminder = minutes;
    }

    public void setAllDayDefaultReminder(int minutes) {
        this.allDayDefaultReminder = minutes;
    }

    public void setNoneReminder() {
        chosenMinutes = new ArrayList<>();
        chosenMinutes.add(NONE);
        updateChooseIndex();
        updateReminderText();
    }

    /** Takes the event's reminders as the chosen ones. */
    public void setChooseReminderList(List<CalendarEventReminder> reminders) {
        chosenMinutes = new ArrayList<>();
        if (reminders != null) {
            for (CalendarEventReminder item : reminders) {
                if (!chosenMinutes.contains(item.getMinutes())) {
                    chosenMinutes.add(item.getMinutes());
                }
            }
        }
        updateChooseIndex();
        updateReminderText();
    }

    private List<Integer> minuteOptions() {
        return isAllDay ? ALL_DAY_REMINDER_MINUTES : REMINDER_MINUTES;
    }

    private List<Integer> currentMinutes() {
        if (chosenMinutes != null) {
            return chosenMinutes;
        }
        List<Integer> defaults = new ArrayList<>();
        defaults.add(isAllDay ? allDayDefaultReminder : defaultReminder);
        return defaults;
    }

    /** The rows of the chosen minutes (minutes no row has are left out), in row order. */
    public void updateChooseIndex() {
        List<Integer> options = minuteOptions();
        List<Integer> indexes = new ArrayList<>();
        for (Integer minutes : currentMinutes()) {
            int index = options.indexOf(minutes);
            if (index >= 0 && !indexes.contains(index)) {
                indexes.add(index);
            }
        }
        java.util.Collections.sort(indexes);
        chooseIndex = indexes.toArray(new Integer[0]);
    }

    /** The texts of the chosen rows, joined by the divide symbol. */
    public void updateReminderText() {
        List<String> texts = isAllDay ? getShowAllDayReminderTexts() : getShowReminderTexts();
        StringBuilder sb = new StringBuilder();
        for (Integer index : chooseIndex) {
            if (index < 0 || index >= texts.size()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(ResUtil.getString(R.string.Calendar_Common_DivideSymbol));
            }
            sb.append(texts.get(index));
        }
        reminder = sb.toString();
    }

    public List<String> getShowReminderTexts() {
        return Arrays.asList(ResUtil.getStringArray(R.array.reminder_times));
    }

    public List<String> getShowAllDayReminderTexts() {
        return Arrays.asList(ResUtil.getStringArray(R.array.reminder_times_all_day));
    }

    public Integer[] getChooseIndex() {
        return chooseIndex;
    }

    /** The rows picked on the reminder screen; the chosen minutes follow them. */
    public void setChooseIndex(Integer[] chooseIndex) {
        this.chooseIndex = chooseIndex == null ? new Integer[0] : chooseIndex;
        List<Integer> options = minuteOptions();
        chosenMinutes = new ArrayList<>();
        for (Integer index : this.chooseIndex) {
            if (index >= 0 && index < options.size()) {
                chosenMinutes.add(options.get(index));
            }
        }
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    /** True when a reminder other than "none" is chosen. */
    public boolean hasSetReminder() {
        for (Integer minutes : currentMinutes()) {
            if (minutes != NONE && minuteOptions().contains(minutes)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The reminders to save with the event of the given id: one per chosen row but "none". A
     * reminder the event had before keeps its method.
     */
    public List<CalendarEventReminder> getSubmitReminders(String eventId, List<CalendarEventReminder> originalReminders) {
        List<CalendarEventReminder> result = new ArrayList<>();
        for (Integer minutes : currentMinutes()) {
            if (minutes == NONE || !minuteOptions().contains(minutes)) {
                continue;
            }
            CalendarEventReminder reminder = new CalendarEventReminder();
            reminder.setCalendarEventId(eventId);
            reminder.setMinutes(minutes);
            reminder.setMethod(CalendarEventReminder.Method.UNKNOWN);
            if (originalReminders != null) {
                for (CalendarEventReminder original : originalReminders) {
                    if (original.getMinutes() == minutes && original.getMethod() != null) {
                        reminder.setMethod(original.getMethod());
                    }
                }
            }
            result.add(reminder);
        }
        return result;
    }
}
