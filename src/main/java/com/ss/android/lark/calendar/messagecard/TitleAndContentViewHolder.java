/*
 * Holds the title, content, name-and-time and time views of an inflated calendar chat item row,
 * looking each one up once so binding code can reach it directly; rows are built only through
 * Factory.create.
 */
package com.ss.android.lark.calendar.messagecard;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.calendar.event.detail.widget.TimeShowTextView;
import com.ss.android.lark.calendar.impl.R;

public class TitleAndContentViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView contentView;
    public final TextView nameTimeView;
    public final TimeShowTextView timeContentView;

    /**
     * Private, so Factory.create is the only way to build a holder; each cast assumes the layout
     * uses those view types.
     */
    private TitleAndContentViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        contentView = (TextView) itemView.findViewById(R.id.tv_content);
        nameTimeView = (TextView) itemView.findViewById(R.id.tv_name_time);
        timeContentView = (TimeShowTextView) itemView.findViewById(R.id.cal_time_content);
    }
    public final static class Factory {
        public static TitleAndContentViewHolder create(LayoutInflater inflater, @NonNull ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches the row itself, while passing
            // the parent still lets the row's layout params resolve.
            View itemView = inflater.inflate(R.layout.chatpin_item_calendar, parent, false);
            return new TitleAndContentViewHolder(itemView);
        }
    }
}
