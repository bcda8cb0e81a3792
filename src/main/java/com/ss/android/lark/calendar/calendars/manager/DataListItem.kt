/*
 * One row of the calendar management lists, with its calendar, title, sort position and check,
 * select and unsubscribe flags.
 */
package com.ss.android.lark.calendar.calendars.manager

import com.ss.android.lark.calendar.service.entity.Calendar

class DataListItem {
    var isChecked = false
    var isSelectable = false
    var isUnsubscribable = false
    lateinit var calendar: Calendar
    lateinit var title: String
    var sortIndex = 0
    companion object
}
