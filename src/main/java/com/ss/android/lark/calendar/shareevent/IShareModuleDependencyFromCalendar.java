package com.ss.android.lark.calendar.shareevent;

import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.calendar.service.entity.ShareCalendarEventContent;

/**
 * Draws a shared calendar event into the views of the share/forward preview.
 */
public interface IShareModuleDependencyFromCalendar {
    void bindContent(TextView title, TextView longDesc, ImageView image, ShareCalendarEventContent calendarEventContent);
}
