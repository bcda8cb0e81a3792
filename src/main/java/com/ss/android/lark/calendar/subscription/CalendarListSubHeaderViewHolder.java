/*
 * Keeps the title view of one section-title row. Because holders are reused across rows, each bind
 * overwrites the text with the item's own text.
 */
package com.ss.android.lark.calendar.subscription;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ss.android.lark.calendar.impl.R;

/** A section title of the calendars drawer (my calendars, subscribed calendars). */
class CalendarListSubHeaderViewHolder extends RecyclerView.ViewHolder {
    private final TextView titleView;

    CalendarListSubHeaderViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_drawer_sub_header);
    }

    void bind(DataListItem item) {
        titleView.setText(item.getText());
    }
}
