/*
 * List-view chip that starts the location text with a time description and adds a day-N-of-M
 * marker to multi-day titles. Both getters depend on totalDays and currentDay, which default to 0
 * until the setters are called, so callers set them per listed day before reading the text.
 */
package com.ss.android.lark.calendar.calendarView.entity;

import android.text.TextUtils;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.lark.utils.UIHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ListEventChipViewData extends EventChipViewData {

    /**
     * total days
     * 总天数
     */
    int totalDays;
    int currentDay;

    public ListEventChipViewData(EventChipViewData data) {
        super(data);
    }

    @Override
    public String getLocationText() {
        String originalLocationText = super.getLocationText();
        // Formats as HH:mm in the device's default time zone; start and end times are seconds,
        // multiplied to milliseconds as long values.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        format.setTimeZone(TimeZone.getDefault());
        String startTimeStr = format.format(new Date(startTime * 1000));
        String endTimeStr = format.format(new Date(endTime * 1000));

        if (isAllDay()) {
            startTimeStr = ResUtil.getString(R.string.Calendar_Edit_Allday);
        } else {
            // Example with totalDays 3: day 1 shows the start time alone, day 3 shows the "until"
            // text plus the end time, and day 2 shows the all-day text; with both counters still
            // 0, currentDay equals totalDays, so the "until" branch runs.
            if (totalDays == 1) { //当天
                startTimeStr += "-" + endTimeStr;
            } else {
                if (currentDay == 1) //第一天
                {
                    //显示开始时间
                } else if (currentDay == totalDays) { //最后一天
                    startTimeStr = ResUtil.getString(R.string.Calendar_TimeFormat_Until) + endTimeStr;
                } else { //中间的日子
                    startTimeStr = ResUtil.getString(R.string.Calendar_Edit_Allday);
                }
            }
        }
        // With no meeting rooms or location, only the time text is returned, with no trailing
        // space.
        if (TextUtils.isEmpty(originalLocationText)) {
            return startTimeStr;
        } else {
            return startTimeStr + " " + originalLocationText;
        }
    }

    @Override
    public String getTitle() {
        String originalTitle = super.getTitle();
        // The localized marker is filled with the current and total day numbers and appended only
        // when the event covers more than one listed day.
        if (totalDays > 1) {
            Map<String, String> params = new HashMap<>();
            params.put("current_days", Integer.toString(currentDay));
            params.put("total_days", Integer.toString(totalDays));
            return originalTitle + UIHelper.mustacheFormat(R.string.Calendar_View_DayNum, params);
        } else {
            return originalTitle;
        }
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public void setCurrentDay(int currentDay) {
        this.currentDay = currentDay;
    }
}
