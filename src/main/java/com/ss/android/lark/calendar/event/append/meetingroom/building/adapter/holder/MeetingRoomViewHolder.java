/*
 * A row for one meeting room. bind styles every part of the row by the model's free flag: free
 * rooms get the free icons and grey_8/grey_6 text, and the rest get the busy icons and gray_cb. It
 * then writes the floor-prefixed room name, the capacity text and the building name. The whole
 * container reports the room's data to the click listener.
 */
package com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.calendar.event.append.meetingroom.EventMeetingRoomViewData;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.MeetingRoomBuildingAdapter;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.MeetingRoomModel;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.ResUtil;

public class MeetingRoomViewHolder extends BaseViewHolder<MeetingRoomModel> {

    private OnItemClickListener itemClickListener;
    public MeetingRoomViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(MeetingRoomModel model, int position, MeetingRoomBuildingAdapter meetingRoomBuildingAdapter) {
        // Class.cast does the same checked cast as a plain cast and throws ClassCastException if
        // the layout's view has another type.
        ViewGroup meetingRoomLayout = ViewGroup.class.cast(getView(R.id.meeting_room_item_container));
        ImageView boardRoomIcon = ImageView.class.cast(getView(R.id.iv_meeting_icon));
        TextView boardRoomName = TextView.class.cast(getView(R.id.tv_meeting_room_name));
        ImageView boardRoomSize = ImageView.class.cast(getView(R.id.iv_meeting_room_capacity));
        TextView boardRoomOthers = TextView.class.cast(getView(R.id.tv_meeting_room_capacity));
        TextView boardRoomDes = TextView.class.cast(getView(R.id.tv_meeting_room_desc));
        //垂直分割线
        View vLine = getView(R.id.divider_capacity_desc);
        // Both branches set the same six properties, so a recycled holder never keeps the colours
        // of the room bound before it.
        if (model.isFree()) {
            boardRoomIcon.setBackground(ResUtil.getDrawable(R.drawable.icon_meeting_room_item_search_free));
            boardRoomName.setTextColor(ResUtil.getColor(R.color.lkui_grey_8));
            boardRoomSize.setBackground(ResUtil.getDrawable(R.drawable.icon_meeting_room_item_capacity_free));
            boardRoomOthers.setTextColor(ResUtil.getColor(R.color.lkui_grey_6));
            boardRoomDes.setTextColor(ResUtil.getColor(R.color.lkui_grey_6));
            vLine.setBackgroundColor(ResUtil.getColor(R.color.lkui_grey_6));
        } else {
            boardRoomIcon.setBackground(ResUtil.getDrawable(R.drawable.icon_meeting_room_item_search_busy));
            boardRoomName.setTextColor(ResUtil.getColor(R.color.gray_cb));
            boardRoomSize.setBackground(ResUtil.getDrawable(R.drawable.icon_meeting_room_item_capacity_busy));
            boardRoomOthers.setTextColor(ResUtil.getColor(R.color.gray_cb));
            boardRoomDes.setTextColor(ResUtil.getColor(R.color.gray_cb));
            vLine.setBackgroundColor(ResUtil.getColor(R.color.gray_cb));

        }
        // With a floor name, the label reads "floor-room", so floor "3F" and name "Room A" give
        // "3F-Room A". A null or empty floor gives just "Room A".
        StringBuilder builder=new StringBuilder();
        String floorName = model.getFloorName();
        if(!TextUtils.isEmpty(floorName)){
            builder.append(floorName);
            builder.append("-");
        }
        builder.append(model.getName());
        boardRoomName.setText(builder.toString());
        boardRoomOthers.setText(model.getCapacityText());
        // The view named for the description shows the building name, not a room description.
        boardRoomDes.setText(model.getBuildingName());
        // The handler captures this bind's model, so each tap reports the room currently shown.
        // The listener must be set before a tap.
        meetingRoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(model.getMeetingRoomData());
            }
        });
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(EventMeetingRoomViewData.MeetingRoomData meetingRoomData);
    }
}
