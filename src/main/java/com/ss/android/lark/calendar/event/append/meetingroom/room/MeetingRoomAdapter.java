/*
 * Supplies an AdapterView with the meeting rooms of one building, one row per CalendarResource in
 * the list given to the constructor. getView reuses a recycled row through the holder stored in
 * its tag. It colours each row by whether the room is free, then fills in a name built from floor
 * and room name, the building's name and the capacity. The adapter keeps the caller's list itself,
 * so clearResources empties that same list.
 */
package com.ss.android.lark.calendar.event.append.meetingroom.room;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.CalendarBuilding;
import com.ss.android.lark.calendar.service.entity.CalendarResource;
import com.ss.android.lark.calendar.utils.ResUtil;

import java.util.List;

public class MeetingRoomAdapter extends BaseAdapter {

    CalendarBuilding building;
    List<CalendarResource> resources;
    Context context;

    @Override
    public Object getItem(int position) {
        return getResource(position);
    }

    /**
     * Stores the list reference as is; getCount reads its size on every call.
     */
    MeetingRoomAdapter(CalendarBuilding building, List<CalendarResource> resources, Context context) {
        this.building = building;
        this.resources = resources;
        this.context = context;
    }

    @Override
    public int getCount() {
        return resources.size();
    }

    /**
     * Returns null for any position at or past the end, for example position 3 in a list of 3.
     */
    public CalendarResource getResource(int position) {
        if (position < resources.size()) {
            return resources.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids follow positions and not rooms.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        BoardroomViewHolder viewHolder;

        // A null view means no recycled row. The room layout is inflated and its child views are
        // cached in a holder stored as the tag, so later calls skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_event_meeting_room, null, true);
            viewHolder = new BoardroomViewHolder();
            //名称
            viewHolder.nameView = view.findViewById(R.id.tv_meeting_room_name);
            //图标
            viewHolder.iconView = view.findViewById(R.id.iv_meeting_icon);
            //描述
            viewHolder.descView = view.findViewById(R.id.tv_meeting_room_desc);
            //容量
            viewHolder.capacityView = view.findViewById(R.id.tv_meeting_room_capacity);
            viewHolder.capacityIconView = view.findViewById(R.id.iv_meeting_room_capacity);
            //分割线
            viewHolder.dividerView = view.findViewById(R.id.divider_capacity_desc);

            view.setTag(viewHolder);
        } else {
            viewHolder = (BoardroomViewHolder) view.getTag();
        }


        CalendarResource resource = resources.get(position);

        //设置各个单元类型
        if (resource.getStatus() == CalendarResource.Status.FREE) {
            viewHolder.iconView.setBackground(ResUtil.getDrawable(R.drawable.icon_meeting_room_item_search_free));
            viewHolder.nameView.setTextColor(ResUtil.getColor(R.color.lkui_grey_8));
            viewHolder.capacityIconView.setBackground(ResUtil.getDrawable(R.drawable.icon_meeting_room_item_capacity_free));
            viewHolder.capacityView.setTextColor(ResUtil.getColor(R.color.lkui_grey_6));
            viewHolder.descView.setTextColor(ResUtil.getColor(R.color.lkui_grey_6));
            viewHolder.dividerView.setBackgroundColor(ResUtil.getColor(R.color.lkui_grey_6));
        } else {
            // Every status other than FREE gets the busy icons and the gray_cb colour. Both
            // branches set all six views, so a recycled row never keeps the previous row's look.
            viewHolder.iconView.setBackground(ResUtil.getDrawable(R.drawable.icon_meeting_room_item_search_busy));
            viewHolder.nameView.setTextColor(ResUtil.getColor(R.color.gray_cb));
            viewHolder.capacityIconView.setBackground(ResUtil.getDrawable(R.drawable.icon_meeting_room_item_capacity_busy));
            viewHolder.capacityView.setTextColor(ResUtil.getColor(R.color.gray_cb));
            viewHolder.descView.setTextColor(ResUtil.getColor(R.color.gray_cb));
            viewHolder.dividerView.setBackgroundColor(ResUtil.getColor(R.color.gray_cb));
        }

        // The name is the floor, a hyphen, then the room name. For example, floor "3F" and room
        // "A" give "3F-A", and an empty floor leaves just "A".
        StringBuilder builder = new StringBuilder();

        String floorName = resource.getFloorName();
        if (!TextUtils.isEmpty(floorName)) {
            builder.append(floorName);
            builder.append("-");
        }

        builder.append(resource.getName());
        viewHolder.nameView.setText(builder.toString());
        // The description is the building's name, which is the same for every row.
        viewHolder.descView.setText(building.getName());
        viewHolder.capacityView.setText(String.valueOf(resource.getCapacity()));

        return view;
    }

    /**
     * Empties the list the caller passed in, so the caller sees it empty too.
     */
    public void clearResources() {
        this.resources.clear();
    }

    /**
     * Caches a row's child views so they are looked up only when the row is first inflated.
     */
    static class BoardroomViewHolder {
        TextView nameView;
        TextView descView;
        ImageView iconView;
        TextView capacityView;
        ImageView capacityIconView;

        View dividerView;
    }
}
