/*
 * A Serializable holder for the calendar section of the event form: the calendars to show, the
 * chosen index, a color, a free flag and a visibility. The create path filters and orders the
 * list, while the edit path stores it unchanged. Most getters resolve through
 * mChooseCalendarIndex. Some guard against an empty list or an index past the end, returning "",
 * -1 or null. Others (getCreatorCalendarId, getCalendarColor, getChosenCalendarIsShared) index the
 * list directly.
 */
package com.ss.android.lark.calendar.event.append.choosecalendar;

import com.ss.android.lark.calendar.event.append.BaseViewData;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EventCalendarViewData extends BaseViewData {

    /**
     * Constant serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    private List<Calendar> mCalendarList;// 所有可用的日历
    private String mChooseCalendarId;
    /**
     * -1 stands for "no color chosen"; getDisplayEventColor then falls back to the chosen
     * calendar's color.
     */
    private int mEventColor = -1;
    private int mChooseCalendarIndex = 0;// 当前选择日历index
    private boolean mIsFree = false;
    private CalendarEvent.Visibility mVisibility = CalendarEvent.Visibility.DEFAULT;

    //for create
    public void setCreateCalendarList(List<Calendar> calendarListIfNeeded) {
        // Only this path filters and reorders; setEditCalendarList keeps the list exactly as
        // given.
        this.mCalendarList = filterCalendar(calendarListIfNeeded);
    }

    //for edit
    public void setEditCalendarList(List<Calendar> calendarList) {
        this.mCalendarList = calendarList;
    }

    /**
     * 仅保留可写且非 Google 的日历，主日历放在首位，其余按类型排序
     */
    private List<Calendar> filterCalendar(List<Calendar> calendars) {
        // Keeps calendars whose own role is WRITER or OWNER and whose type is not GOOGLE. A null
        // input list throws NullPointerException. If more than one kept calendar is primary, only
        // the last one seen is kept. Example: [A writer type 3, B owner primary, C reader, E owner
        // type 1] keeps A and E as sub-calendars and B as primary. Sorting gives [E, A], and the
        // result is [B, E, A].
        List<Calendar> subCalendars = new ArrayList<>();
        Calendar primaryCalendar = null;
        for(Calendar calendar : calendars) {
            if(((calendar.getSelfAccessRole() == Calendar.AccessRole.WRITER) ||
                    (calendar.getSelfAccessRole() == Calendar.AccessRole.OWNER)) &&
                    calendar.getType() != Calendar.Type.GOOGLE) {
                if(calendar.isPrimary()) {
                    primaryCalendar = calendar;
                } else {
                    subCalendars.add(calendar);
                }
            }
        }

        // Orders by the type's number, ascending. Collections.sort is stable, so calendars with
        // equal type numbers keep their input order.
        Collections.sort(subCalendars, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByType((Calendar) o1, (Calendar) o2);
            }

            public int compareByType(Calendar c1, Calendar c2){
                return c1.getType().getNumber() - c2.getType().getNumber();
            }
        });

        // When a primary calendar was found it takes index 0, so every sorted calendar moves up by one.
        if (primaryCalendar != null) {
            subCalendars.add(0, primaryCalendar);
        }
        return subCalendars;
    }

    public List<Calendar> getShowCalendars() {
        return mCalendarList;
    }

    /**
     * return 选择的颜色，未选择颜色时返回-1
     */
    public int getEventColor() {
        return mEventColor;
    }

    public void setEventColor(int eventColor) {
        mEventColor = eventColor;
    }

    /**
     * return UI 实际显示的颜色，默认显示为当前日历颜色
     */
    public int getDisplayEventColor() {
        // Falls back only when no color was set and the index is valid. For example, with
        // mEventColor -1, index 1 and a list of two, the result is the background color of
        // calendar 1. Otherwise -1 or the set color is returned as is.
        if (mEventColor == -1 && CollectionUtils.isNotEmpty(mCalendarList) && mChooseCalendarIndex < mCalendarList.size()) {
            return mCalendarList.get(mChooseCalendarIndex).getBackgroundColor();
        }
        return mEventColor;
    }

    public String getDefaultCalendarName() {
        // Returns "" for an empty or null list, or an index past the end.
        if (CollectionUtils.isNotEmpty(mCalendarList) && mChooseCalendarIndex < mCalendarList.size()) {
            return mCalendarList.get(mChooseCalendarIndex).getNoteOrLocalizeSummary();
        }
        return "";
    }

    public String getChooseCalendarId() {
        // Reads the server id from the chosen calendar in the list, with the same empty or
        // out-of-range fallback to "".
        if(CollectionUtils.isNotEmpty(mCalendarList) && mChooseCalendarIndex < mCalendarList.size()) {
            return mCalendarList.get(mChooseCalendarIndex).getServerId();
        }
        return "";
    }

    public void setChooseCalendarId(String chooseCalendarId) {
        mChooseCalendarId = chooseCalendarId;
    }

    public String getCreatorCalendarId() {
        // Always takes index 0; after filterCalendar that is the primary calendar when one was
        // kept. There is no guard, so an empty list throws.
        return mCalendarList.get(0).getServerId();
    }

    /**
     * 当前选中日历index
     */
    public int getChooseCalendarIndex() {
        return mChooseCalendarIndex;
    }

    /**
     * 设置当前选中index
     */
    public void setChooseCalendarIndex(int index) {
        mChooseCalendarIndex = index;
    }

    public int getCalendarColor() {
        return mCalendarList.get(mChooseCalendarIndex).getBackgroundColor();
    }

    public boolean getChosenCalendarIsShared() {
        // "Shared" here means simply "not primary"; like getCalendarColor, it indexes the list
        // without a range check.
        return !mCalendarList.get(mChooseCalendarIndex).isPrimary();
    }

    public boolean isIsFree() {
        return mIsFree;
    }

    public void setIsFree(boolean mIsFree) {
        this.mIsFree = mIsFree;
    }

    public CalendarEvent.Visibility getVisibility() {
        return mVisibility;
    }

    public void setVisibility(CalendarEvent.Visibility mVisibility) {
        this.mVisibility = mVisibility;
    }

    public Calendar getChoosenPrimaryCalendar() {
        if(CollectionUtils.isNotEmpty(mCalendarList) && mChooseCalendarIndex < mCalendarList.size()) {
            Calendar calendar = mCalendarList.get(mChooseCalendarIndex);
            // Tests the calendar's type against Calendar.Type.PRIMARY rather than its isPrimary
            // flag, and returns null whenever the two conditions are not both met.
            if (calendar.getType() == Calendar.Type.PRIMARY) {
                return calendar;
            }
        }
        return null;
    }
}
