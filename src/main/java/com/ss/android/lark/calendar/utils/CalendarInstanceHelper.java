/*
 * Treats an event instance as editable only when it is non-null and its calendar access role is
 * OWNER or WRITER. Any other role gives false.
 */
package com.ss.android.lark.calendar.utils;

import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.calendar.service.entity.CalendarEventInstance;

public class CalendarInstanceHelper {
    public static boolean isEditable(CalendarEventInstance instance) {
        return instance != null &&
                (instance.getCalAccessRole() == Calendar.AccessRole.OWNER ||
                 instance.getCalAccessRole() == Calendar.AccessRole.WRITER);
    }
}
