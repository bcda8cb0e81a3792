/*
 * A holder for divider rows whose look comes wholly from its inflated layout. bind ignores the
 * model, the position and the adapter, so every divider row looks the same.
 */
package com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder;

import android.view.View;

import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.MeetingRoomBuildingAdapter;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.DividerModel;

/**
 * A divider row; it shows nothing of its model.
 */
public class DividerViewHolder extends BaseViewHolder<DividerModel> {

    public DividerViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(DividerModel model, int position, MeetingRoomBuildingAdapter meetingRoomBuildingAdapter) {
    }
}
