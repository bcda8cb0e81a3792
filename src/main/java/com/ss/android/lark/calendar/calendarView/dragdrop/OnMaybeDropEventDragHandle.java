/*
 * Callback for an event chip drag handle possibly dropped on a view group.
 */
package com.ss.android.lark.calendar.calendarView.dragdrop;

import android.view.ViewGroup;

interface OnMaybeDropEventDragHandle extends IOnMaybeDropExternal<EventChipDragHandle> {
    void onMaybeDrop(ViewGroup viewGroup, EventChipDragHandle dragView);
}
