/*
 * Holds one row of the calendar list, keyed by a date and an int view type, where only view type 0
 * carries an event chip. It turns the date into display text and colors: a weekday name, a
 * week-range line, a month/year label and a past/today/future color. The text comes from string
 * resources, with the parts put in a different order when the app language is Chinese. As a
 * Diffable, it answers identity through itemEquals and content through contentEquals, and both
 * cast the other item to this class.
 */
package com.ss.android.lark.calendar.calendarView.entity;

import com.ss.android.diff.Diffable;
import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.entity.chipstate.BaseEventChipViewAttribute;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.UIHelper;

import java.util.Locale;

public class CalendarListViewData implements Diffable {
    /**
     * Resolved once when the class is loaded; isChineseLocale still asks it for the current locale
     * on every call, so a language switch takes effect without rebuilding rows.
     */
    static ILanguageSettingService languageSettingService =
        LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService();

    CalendarDate date;
    int julianDay;
    int viewType;

    /**
     * 只在viewtype为0的时候关注
     */
    ListEventChipViewData eventChip;
    boolean selected;
    boolean highlighted;

    /**
     * Rows built this way have no event chip, so eventChip stays null even if viewType is 0.
     */
    public CalendarListViewData(CalendarDate date, int viewType, CalendarDate today) {
        this.date = date;
        this.julianDay = date.getJulianDay();
        this.viewType = viewType;
    }

    /**
     * viewType为0
     */
    public CalendarListViewData(CalendarDate date, ListEventChipViewData eventChip, CalendarDate today) {
        this.date = date;
        this.julianDay = date.getJulianDay();
        this.viewType = 0;
        this.eventChip = eventChip;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getViewType() {
        return viewType;
    }

    public ListEventChipViewData getEventChip() {
        return eventChip;
    }

    public int getDayOfMonth() {
        return date.getMonthDay();
    }

    public String getWeekDayName() {
        // getWeekDay is 1-based, so weekday 1 reads index 0 of the weeks array.
        return ResUtil.getStringArray(R.array.weeks)[date.getWeekDay() - 1];
    }

    public String getWeekRangeText() {
        int week = date.getYearWeek();
        // The end date is always six days after this row's date; the name only matches a Sunday
        // when the row date starts the week.
        CalendarDate sunday = date.addDay(6);
        String monthName = "";
        // The end date's month name is added only when the range crosses a month; for example, a
        // start on day 29 and an end on day 4 of the next month gives the end its own month name,
        // while a range inside one month leaves monthName empty.
        if (sunday.getMonth() != date.getMonth()) {
            monthName = getMonthName(sunday);
        }
        String weekStr = ResUtil.getString(R.string.Calendar_RRule_SundayAndroidAbbr2);
        String weekText = String.valueOf(week);
        String timeText;
        if (isChineseLocale()){
            timeText = getMonthName(date) + date.getMonthDay() + weekStr +
                " - " + monthName + sunday.getMonthDay() +
                weekStr;
        }else {
            timeText = getMonthName(date) +
                " " + date.getMonthDay() +
                " - " + monthName + " " + sunday.getMonthDay();
        }
        // The localized week-number template is filled with the year week, and the date range is
        // appended directly after it.
        return UIHelper.mustacheFormat(R.string.Calendar_RRule_WeekNum,
            "week_number", weekText) + timeText;
    }

    /**
     * The label is just the month name for the current year; for another year the year text is
     * added in front of it for Chinese and after it otherwise.
     */
    public String getDateLabel() {
        String monthName = getMonthName(date);
        CalendarDate currentDate = new CalendarDate();
        String dateLabel = monthName;
        if (currentDate.getYear() != date.getYear()) {
            String yearStr = date.getYear() + ResUtil.getString(R.string.Calendar_TimeFormat_Year);
            if (isChineseLocale()){
                dateLabel  = yearStr + monthName;
            } else {
                dateLabel  = monthName + " " + yearStr;
            }
        }
        return dateLabel ;
    }

    /**
     * Compares Julian day numbers rather than timestamps, so any time on the same day counts as
     * today; for example, a row for yesterday gives diff -1 and the grey_4 color.
     */
    public int getDateColor() {
        CalendarDate today = new CalendarDate();
        int thatDay = date.getJulianDay();
        int diff = thatDay - today.getJulianDay();
        if (diff > 0) { //未来的日子
            return ResUtil.getColor(R.color.lkui_grey_8);
        } else if (diff == 0) { //today
            return ResUtil.getColor(R.color.lkui_blue_6);
        } else { //过去的日子
            return ResUtil.getColor(R.color.lkui_grey_4);
        }
    }

    public CalendarDate getDate() {
        return date;
    }

    public int getJulianDay() {
        return julianDay;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * 判断当前语言是否是中文
     *
     * @return true 是中文，否者不是中文
     */
    private static boolean isChineseLocale(){
        // Only the language code is compared, so every Chinese locale counts, whatever its
        // country.
        final Locale locale = languageSettingService.getCurrentLocale();
        final String chinese = Locale.CHINA.getLanguage();
        if (chinese.equals(locale.getLanguage())){
            return true;
        }
        return false;
    }

    private static String getMonthName(CalendarDate date) {
        // Months are 1-based here, so month 1 reads index 0 of the month array.
        return ResUtil.getStringArray(R.array.month)[date.getMonth() - 1];
    }

    /**
     * Return {@code true} if the contents of the item are the same.
     *
     * @param item The item to compare the contents with.
     * @return True if the contents of the item are the same.
     */
    @Override
    public boolean isContentSame(Diffable item) {
        // The cast throws if the diff engine passes a Diffable of another class.
        return contentEquals((CalendarListViewData) item);
    }

    /**
     * Return {@code true} if the item represents the same object or {@code false} if they are different.
     *
     * @param item Another item.
     * @return True if the item represents the same object.
     */
    @Override
    public boolean isItemSame(Diffable item) {
        return itemEquals((CalendarListViewData) item);
    }

    /**
     * The order of checks decides the result: two selected rows on the same day, or any row paired
     * with a view-type-3 row on the same day, match before view types are compared, so a type-3
     * row is treated as the same item as a type-0 row for that day.
     */
    public boolean itemEquals(CalendarListViewData other) {
        if (this == other) return true;

        //julianDay不一样的话，肯定不是同一个，返回不同
        if (getJulianDay() != other.getJulianDay()) {
            return false;
        }

        //julianDay一样，同时selected都是true，肯定是同一个item
        if (this.selected && other.selected){
            return true;
        }

        //julianDay 一样，同时有一个viewType是3
        if (viewType == 3 || other.getViewType() == 3) {
            return true;
        }

        //viewType不一样的话返回不同，相同再继续判断
        if (viewType != other.getViewType()) {
            return false;
        }

        //viewType一样，并且为0，需要比较eveId
        if (getViewType() == 0) {
            ListEventChipViewData thisEventChip = getEventChip();
            ListEventChipViewData otherEventChip = other.getEventChip();
            // A type-0 row made with the date-only constructor has no chip, so it never matches
            // another type-0 row.
            if (thisEventChip == null || otherEventChip == null) {
                return false;
            }
            // Any exception, for example a null instance or server id, makes the two rows count as
            // different items.
            try {
                return thisEventChip.getInstance().getEventServerId()
                    .equals(otherEventChip.getInstance().getEventServerId());
            } catch (Exception e){
                return false;
            }
        }

        // The same day with the same non-zero view type is always the same item.
        return true;
    }

    /**
     * Dates are not compared here; only the view type and, for type 0, the selection state and
     * chip fields decide whether content changed.
     */
    public boolean contentEquals(CalendarListViewData other) {

        //viewType不一样的话肯定不一样
        if (viewType != other.getViewType()) {
            return false;
        }

        //viewType一样，并且为0，需要比较eveChip
        if (getViewType() == 0) {
            // Null chips or null fields throw inside this block and are reported as changed
            // content instead of crashing the diff.
            try {

                //如果selected 不一样
                if (isSelected() != other.isSelected()){
                    return false;
                }

                ListEventChipViewData thisEventChip = getEventChip();
                ListEventChipViewData otherEventChip = other.getEventChip();

                // 如果event type 都不一样，直接返回不同
                if (!thisEventChip.getInstance().getEventType().equals(otherEventChip.getInstance().getEventType())) {
                    return false;
                }

                // 如果title 或者 location 有不同，直接返回false
                if (!thisEventChip.getTitle().equals(otherEventChip.getTitle()) ||
                    !thisEventChip.getLocationText().equals(otherEventChip.getLocationText())) {
                    return false;
                }

                //使用更精细的比较
                BaseEventChipViewAttribute thisEventChipViewAttribute = thisEventChip.getAttribute();
                BaseEventChipViewAttribute otherEventChipViewAttribute = otherEventChip.getAttribute();
                // This finer check is left to the attribute's own isSameAs, which sees the state
                // class and colors that title and location cannot show.
                if (!thisEventChipViewAttribute.isSameAs(otherEventChipViewAttribute)) {
                    return false;
                }
                return true;
            } catch (Exception e){
                return false;
            }
        }

        //viewType一样但不为0，视为内容相同
        return true;
    }
}
