/*
 * Callback for an event chip view that may be dropped onto a view group.
 */
package com.ss.android.lark.calendar.calendarView.dragdrop;

import android.view.ViewGroup;

import com.ss.android.lark.calendar.calendarView.widget.EventChipView;

interface OnMaybeDropChipView extends IOnMaybeDropExternal<EventChipView> {
    void onMaybeDrop(ViewGroup viewGroup, EventChipView dragView);
}
