/*
 * Pairs with ItemModel.accept: each row model calls the get method for its own class, so the
 * adapter learns a view type without checking classes. createViewHolder then turns that type back
 * into a holder for an inflated view. There are seven get methods, each taking one model class,
 * which is the full set of row kinds this factory knows. The four listener setters let the
 * factory's user supply the callbacks for the holders that react to taps: the chosen room's
 * delete, a building, a room and load more.
 */
package com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.type;

import android.view.View;

import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder.BaseViewHolder;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder.ChosenMeetingRoomViewHolder;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder.LoadMoreViewHolder;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder.MeetingRoomBuildingViewHolder;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder.MeetingRoomViewHolder;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.ChosenMeetingRoomModel;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.DividerModel;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.LoadMoreModel;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.MeetingRoomBuildingModel;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.MeetingRoomModel;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.NoneDataModel;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.TypeTitleModel;

/**
 * Maps each row model to its view type and builds the holder of a type.
 */
public interface ITypeFactory {

    int getChosenType(ChosenMeetingRoomModel model);

    int getDividerType(DividerModel model);

    int getLoadMoreType(LoadMoreModel loadMoreModel);

    int getBuildingType(MeetingRoomBuildingModel model);

    int getMeetingRoomType(MeetingRoomModel model);

    int getNoneDataType(NoneDataModel model);

    int getTitleType(TypeTitleModel model);

    /**
     * The type passed here is expected to be one of the values the get methods return.
     */
    BaseViewHolder createViewHolder(int type, View itemView);

    void setChosenDeleteListener(ChosenMeetingRoomViewHolder.OnDeleteBtnClickListener deleteListener);

    void setBuildingClickListener(MeetingRoomBuildingViewHolder.OnItemClickListener buildingClickListener);

    void setMeetingRoomClickListener(MeetingRoomViewHolder.OnItemClickListener meetingRoomClickListener);

    void setLoadMoreClickListener(LoadMoreViewHolder.OnItemClickListener itemClickListener);
}
