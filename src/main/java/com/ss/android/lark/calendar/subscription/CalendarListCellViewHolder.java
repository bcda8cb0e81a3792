package com.ss.android.lark.calendar.subscription;

import android.content.res.ColorStateList;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.Calendar;

/**
 * One calendar of the drawer: its name and, ticked in the calendar's colour, whether its events are
 * shown. A tap (the adapter's listener) shows or hides them.
 */
class CalendarListCellViewHolder extends RecyclerView.ViewHolder {
    private final CheckBox visibleBox;
    private final TextView nameView;

    CalendarListCellViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);
        visibleBox = itemView.findViewById(R.id.cb_drawer_calendar_visible);
        nameView = itemView.findViewById(R.id.tv_drawer_calendar_name);
        itemView.setOnClickListener(clickListener);
    }

    void bind(DataListItem item) {
        Calendar calendar = item.getCalendar();
        if (calendar == null) {
            return;
        }
        nameView.setText(calendar.getNoteOrLocalizeSummary());
        visibleBox.setChecked(calendar.isVisible());
        if (calendar.getBackgroundColor() != 0) {
            CompoundButtonCompat.setButtonTintList(visibleBox, ColorStateList.valueOf(calendar.getBackgroundColor()));
        }
    }
}
