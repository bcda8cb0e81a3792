/*
 * A row for one building. It shows the model's name, and tapping that name passes the model's
 * CalendarBuilding to the click listener set on the holder.
 */
package com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.MeetingRoomBuildingAdapter;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.MeetingRoomBuildingModel;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.CalendarBuilding;

public class MeetingRoomBuildingViewHolder extends BaseViewHolder<MeetingRoomBuildingModel> {

    private OnItemClickListener itemClickListener;
    public MeetingRoomBuildingViewHolder(View view) {
        super(view);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void bind(MeetingRoomBuildingModel model, int position, MeetingRoomBuildingAdapter meetingRoomBuildingAdapter) {
        TextView titleName = (TextView) getView(R.id.tv_building_name);
        titleName.setText(model.getName());
        // Only the title TextView takes clicks, not the whole row. The handler captures this
        // bind's model, so a recycled holder reports the building it currently shows. The listener
        // must be set before a tap.
        titleName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(model.getBuilding());
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(CalendarBuilding calendarBuilding);
    }
}
