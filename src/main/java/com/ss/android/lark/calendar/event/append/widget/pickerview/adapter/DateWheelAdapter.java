/*
 * Supplies a wheel of consecutive days around a base date. Each position holds a DateWheelData
 * carrying a day offset, and its label is computed on demand by adding that offset to baseDate and
 * appending the weekday name. getItem and indexOf delegate to getDateItem and indexOfData, which
 * are exact inverses.
 */
package com.ss.android.lark.calendar.event.append.widget.pickerview.adapter;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.I18NUtil;
import com.ss.android.lark.calendar.utils.ResUtil;

import java.util.Calendar;
import java.util.Date;

public class DateWheelAdapter implements BaseWheelAdapter {
    private Date baseDate; // 以该日期为基准偏移
    private int startOffset; // 开始偏移
    private int endOffset; // 结束偏移

    private String[] weekNames;

    public DateWheelAdapter(Date baseDate, int startOffset, int endOffset, String[] weekNames) {
        this.baseDate = baseDate;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.weekNames = weekNames;
    }

    @Override
    public int getItemsCount() {
        // Both offsets are inclusive: startOffset -3 and endOffset 3 give 7 days, and index 0 is
        // three days before baseDate.
        return endOffset - startOffset + 1;
    }

    public DateWheelData getDateItem(int index) {
        // The index plus startOffset becomes the day offset added to baseDate.
        return new DateWheelData(startOffset + index);
    }

    public int indexOfData(DateWheelData wheelData) {
        // Inverse of getDateItem: the stored offset minus startOffset is the index.
        return wheelData.dayOffset - startOffset;
    }

    @Override
    public String getMaxText() {
        // A fixed sample label, not derived from the data.
        return "12月24日 周三";
    }

    @Override
    public int indexOf(Object value) {
        return indexOfData((DateWheelData) value);
    }

    @Override
    public Object getItem(int index) {
        return getDateItem(index);
    }

    public class DateWheelData implements IPickerViewData {
        public int dayOffset;

        public DateWheelData(int dayOffset) {
            this.dayOffset = dayOffset;
        }

        @Override
        public String getLabel() {
            // Adding to Calendar.DATE rolls over month and year boundaries. weekNames is indexed
            // by DAY_OF_WEEK minus 1, so it needs seven entries starting with Sunday. The weekday
            // follows the formatted date with no separator.
            Calendar curCalendar = Calendar.getInstance();
            curCalendar.setTime(baseDate);
            curCalendar.add(Calendar.DATE, dayOffset);
            // dayWeek
            return I18NUtil.formatDate(curCalendar.getTime(), ResUtil.getString(R.string.Calendar_TimeFormat_MD))
                    + weekNames[curCalendar.get(Calendar.DAY_OF_WEEK) - 1];
        }
    }
}
