package com.ss.android.lark.calendar.subscription;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ss.android.lark.calendar.impl.R;

/** The "show more" row of a long group; a tap (the adapter's listener) opens the rest. */
class CalendarListShowMoreViewHolder extends RecyclerView.ViewHolder {
    private final TextView textView;

    CalendarListShowMoreViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);
        textView = itemView.findViewById(R.id.tv_drawer_more);
        itemView.setOnClickListener(clickListener);
    }

    void bind(DataListItem item) {
        textView.setText(item.getText());
    }
}
