/*
 * Decides the view type of each row model and builds the matching view holder. Each model's accept
 * calls one get...Type method here, which returns that row's layout resource id, so the layout id
 * also serves as the view type. createViewHolder later compares the type against the same ids to
 * pick the holder class. The four listener fields are shared state: the setters store them, and
 * createViewHolder hands the current value to each new holder, so listeners must be set before
 * holders are created.
 */
package com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.type;

import android.view.View;

import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder.BaseViewHolder;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder.ChosenMeetingRoomViewHolder;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder.DividerViewHolder;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder.LoadMoreViewHolder;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder.MeetingRoomBuildingViewHolder;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder.MeetingRoomViewHolder;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder.NoneDataViewHolder;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.holder.TypeTitleViewHolder;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.ChosenMeetingRoomModel;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.DividerModel;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.LoadMoreModel;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.MeetingRoomBuildingModel;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.MeetingRoomModel;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.NoneDataModel;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.TypeTitleModel;
import com.ss.android.lark.calendar.impl.R;

/**
 * description : 会议室条目类型工厂类
 */

public class MeetingItemTypeFactory implements ITypeFactory {

    /**
     * 所有条目的布局文件id
     */
    private static final int chosenLayoutId = R.layout.item_event_meeting_room_chosen;
    /**
     * These ids must stay distinct: createViewHolder takes the first id that equals the type, so
     * two equal ids would make the later holder unreachable.
     */
    private static final int dividerLayoutId = R.layout.item_event_meeting_room_divider;
    private static final int loadMoreLayoutId = R.layout.item_meeting_room_load_more;
    private static final int buildingLayoutId = R.layout.item_event_meeting_room_building;
    private static final int meetingRoomLayoutId = R.layout.item_event_meeting_room;
    private static final int noneDataLayoutId = R.layout.item_meeting_room_none_search_data;
    private static final int titleLayoutId = R.layout.item_event_meeting_room_title;

    /**
     * 列表操作监听对象
     */

    private ChosenMeetingRoomViewHolder.OnDeleteBtnClickListener chosenDeleteListener;
    private MeetingRoomBuildingViewHolder.OnItemClickListener buildingClickListener;
    private MeetingRoomViewHolder.OnItemClickListener meetingRoomClickListener;
    private LoadMoreViewHolder.OnItemClickListener loadMoreClickListener;

    @Override
    public int getChosenType(ChosenMeetingRoomModel model) {
        // Every chosen room row gets the same type, so all of them share one layout and one holder
        // class.
        return chosenLayoutId;
    }

    @Override
    public int getDividerType(DividerModel model) {
        return dividerLayoutId;
    }

    @Override
    public int getLoadMoreType(LoadMoreModel loadMoreModel) {
        return loadMoreLayoutId;
    }

    @Override
    public int getBuildingType(MeetingRoomBuildingModel model) {
        return buildingLayoutId;
    }

    @Override
    public int getMeetingRoomType(MeetingRoomModel model) {
        return meetingRoomLayoutId;
    }

    @Override
    public int getNoneDataType(NoneDataModel model) {
        return noneDataLayoutId;
    }

    @Override
    public int getTitleType(TypeTitleModel model) {
        return titleLayoutId;
    }

    @Override
    public BaseViewHolder createViewHolder(int type, View itemView) {

        // The type is a layout id returned by one of the get...Type methods. The chosen holder
        // receives the delete listener held at this moment, and a later setChosenDeleteListener
        // does not reach holders that were already made.
        if (type == chosenLayoutId) {
            ChosenMeetingRoomViewHolder holder = new ChosenMeetingRoomViewHolder(itemView);
            holder.setDeleteListener(chosenDeleteListener);
            return holder;
        }

        // Divider, none data and title holders get no listener, since they only show content.
        if (type == dividerLayoutId) {
            return new DividerViewHolder(itemView);
        }

        // The load more holder gets the stored load more listener, which is null if none has been
        // set yet.
        if (type == loadMoreLayoutId) {
            LoadMoreViewHolder loadMoreViewHolder = new LoadMoreViewHolder(itemView);
            loadMoreViewHolder.setItemClickListener(loadMoreClickListener);
            return loadMoreViewHolder;
        }

        // Building rows get the listener stored by setBuildingClickListener.
        if (type == buildingLayoutId) {
            MeetingRoomBuildingViewHolder mViewHolder = new MeetingRoomBuildingViewHolder(itemView);
            mViewHolder.setItemClickListener(buildingClickListener);
            return mViewHolder;
        }

        // Meeting room rows get the meeting room click listener in the same way.
        if (type == meetingRoomLayoutId) {
            MeetingRoomViewHolder mViewHolder = new MeetingRoomViewHolder(itemView);
            mViewHolder.setItemClickListener(meetingRoomClickListener);
            return mViewHolder;
        }

        if (type == noneDataLayoutId) {
            return new NoneDataViewHolder(itemView);
        }

        if (type == titleLayoutId) {
            return new TypeTitleViewHolder(itemView);
        }

        // A type that matches none of the seven layout ids yields null instead of a holder.
        return null;
    }

    @Override
    public void setChosenDeleteListener(ChosenMeetingRoomViewHolder.OnDeleteBtnClickListener deleteListener) {
        // Only the stored reference changes; existing chosen holders keep the listener they were
        // given.
        chosenDeleteListener = deleteListener;
    }

    @Override
    public void setBuildingClickListener(MeetingRoomBuildingViewHolder.OnItemClickListener buildingClickListener) {
        this.buildingClickListener = buildingClickListener;
    }

    @Override
    public void setMeetingRoomClickListener(MeetingRoomViewHolder.OnItemClickListener meetingRoomClickListener) {
        this.meetingRoomClickListener = meetingRoomClickListener;
    }

    @Override
    public void setLoadMoreClickListener(LoadMoreViewHolder.OnItemClickListener itemClickListener) {
        loadMoreClickListener = itemClickListener;
    }
}
