package com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder;

import android.view.View;

import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.MeetingRoomBuildingAdapter;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.NoneDataModel;

/**
 * The row shown when a search finds no meeting room; its layout holds the whole message.
 */
public class NoneDataViewHolder extends BaseViewHolder<NoneDataModel> {

    public NoneDataViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(NoneDataModel model, int position, MeetingRoomBuildingAdapter meetingRoomBuildingAdapter) {
    }
}
