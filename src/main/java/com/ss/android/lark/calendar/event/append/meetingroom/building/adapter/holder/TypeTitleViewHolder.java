/*
 * A section header row. It sets its icon from the model's type and its title text from the model's
 * title.
 */
package com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.MeetingRoomBuildingAdapter;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.TypeTitleModel;
import com.ss.android.lark.calendar.impl.R;

public class TypeTitleViewHolder extends BaseViewHolder<TypeTitleModel>{

    public TypeTitleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(TypeTitleModel titleModel, int position, MeetingRoomBuildingAdapter meetingRoomBuildingAdapter) {
        ImageView typeIcon = (ImageView) getView(R.id.icon);
        // getType goes straight to setImageResource, so it must hold a drawable resource id, not
        // an ordinal or code.
        typeIcon.setImageResource(titleModel.getType());

        TextView typeName = ((TextView) getView(R.id.meeting_room_type_title));
        typeName.setText(titleModel.getTitle());

    }
}
