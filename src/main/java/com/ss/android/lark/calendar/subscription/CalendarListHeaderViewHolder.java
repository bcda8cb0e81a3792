package com.ss.android.lark.calendar.subscription;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ss.android.lark.calendar.impl.R;

/**
 * A group header of the calendars drawer: the user whose calendars follow, or a device account's
 * name (local calendars). The first header is shown selected.
 */
class CalendarListHeaderViewHolder extends RecyclerView.ViewHolder {
    private final TextView nameView;

    CalendarListHeaderViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.tv_drawer_header);
    }

    void bind(DataListItem item) {
        if (item.getChatter() != null) {
            nameView.setText(item.getChatter().getLocalizedName());
        } else {
            nameView.setText(item.getText());
        }
        itemView.setSelected(item.isChecked());
    }
}
