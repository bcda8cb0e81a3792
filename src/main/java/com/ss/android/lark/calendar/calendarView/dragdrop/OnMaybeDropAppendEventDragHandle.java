/*
 * Callback for an append-event drag handle possibly dropped on a view group.
 */
package com.ss.android.lark.calendar.calendarView.dragdrop;

import android.view.ViewGroup;

interface OnMaybeDropAppendEventDragHandle extends IOnMaybeDropExternal<AppendEventChipDragHandle> {
    void onMaybeDrop(ViewGroup viewGroup, AppendEventChipDragHandle dragView);
}
