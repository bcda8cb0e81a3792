/*
 * Holds the picker's state between view and presenter and flattens it into row-model lists for the
 * adapters. It keeps three lists: the main list (chosen rooms section, then an all-rooms title and
 * the buildings), all search results, and only the free search results. These lists are derived,
 * so callers change the source fields and then call reFreshItemModels, setSearchResult or
 * setNoSearchData to rebuild them. Getters return the live lists that the adapters hold.
 */
package com.ss.android.lark.calendar.event.append.meetingroom.building;

import com.ss.android.lark.calendar.event.append.meetingroom.EventMeetingRoomViewData;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.ChosenMeetingRoomModel;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.DividerModel;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.ItemModel;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.LoadMoreModel;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.MeetingRoomBuildingModel;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.MeetingRoomModel;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.NoneDataModel;
import com.ss.android.lark.calendar.event.append.meetingroom.building.adapter.model.TypeTitleModel;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.CalendarBuilding;
import com.ss.android.lark.calendar.service.entity.CalendarResource;
import com.ss.android.lark.calendar.service.entity.SearchMeetingRoom;
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MeetingRoomBuildingViewData implements Serializable {

    /**
     * Fixed explicitly; changing it makes instances serialized with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    private List<CalendarBuilding> mBuildings;
    private CalendarBuilding mChooseCalendarBuilding;

    /**
     * A free room's MeetingRoomData is the same object in both search lists.
     */
    private List<EventMeetingRoomViewData.MeetingRoomData> mSearchMeetingRooms = new ArrayList<>();
    private List<EventMeetingRoomViewData.MeetingRoomData> mSearchFreeMeetingRooms = new ArrayList<>();
    /**
     * Null until setChosenMeetingRooms or the first addChosenMeetingRoom call.
     */
    private List<EventMeetingRoomViewData.MeetingRoomData> mChosenMeetingRooms;
    private EventMeetingRoomViewData.MeetingRoomData mCurrentChooseRoom;
    private boolean mShowUsableBoardroom;

    /**
     * Created once and then cleared and refilled in place, so an adapter holding one of these
     * lists sees new rows once it is notified.
     */
    private List<ItemModel> mItemModelList = new ArrayList<>();
    private List<ItemModel> mSearchItemModelList = new ArrayList<>();
    private List<ItemModel> mSearchFreeItemModelList = new ArrayList<>();

    /**
     * The main list starts with only the all-rooms title; buildings appear after setBuildings
     * followed by reFreshItemModels.
     */
    public MeetingRoomBuildingViewData() {


        mItemModelList.add(new TypeTitleModel(R.drawable.icon_meeting_room_title_all, ResUtil.getString(R.string.Calendar_Edit_AllRooms)));
    }

    public boolean isShowUsableBoardroom() {
        return mShowUsableBoardroom;
    }

    public void setShowUsableBoardroom(boolean showUsableBoardroom) {
        this.mShowUsableBoardroom = showUsableBoardroom;
    }

    public List<CalendarBuilding> getBuildings() {
        return this.mBuildings;
    }

    public void setBuildings(List<CalendarBuilding> buildings) {
        this.mBuildings = buildings;
    }

    public List<EventMeetingRoomViewData.MeetingRoomData> getChosenMeetingRooms() {
        return mChosenMeetingRooms;
    }

    public void setChosenMeetingRooms(List<EventMeetingRoomViewData.MeetingRoomData> mChosenMeetingRooms) {
        this.mChosenMeetingRooms = mChosenMeetingRooms;
    }

    /**
     * Example: 2 chosen rooms and 3 buildings give the chosen title, 2 chosen rows, a divider, the
     * all-rooms title and 3 building rows, 8 in all. With no chosen rooms the list is the title
     * plus 3 buildings, 4 rows.
     */
    public void reFreshItemModels() {
        mItemModelList.clear();
        if (CollectionUtils.isNotEmpty(this.mChosenMeetingRooms)) {
            this.mItemModelList.add(new TypeTitleModel(R.drawable.icon_meeting_room_title_selected, ResUtil.getString(R.string.Calendar_Edit_ChosenRooms)));
            for (EventMeetingRoomViewData.MeetingRoomData chooseData : mChosenMeetingRooms) {
                mItemModelList.add(new ChosenMeetingRoomModel(chooseData));
            }
            mItemModelList.add(new DividerModel());
        }
        mItemModelList.add(new TypeTitleModel(R.drawable.icon_meeting_room_title_all, ResUtil.getString(R.string.Calendar_Edit_AllRooms)));
        if (CollectionUtils.isNotEmpty(mBuildings)) {
            for (CalendarBuilding building : mBuildings) {
                mItemModelList.add(new MeetingRoomBuildingModel(building));
            }
        }
    }

    public List<ItemModel> getItemModels() {
        return this.mItemModelList;
    }

    public List<ItemModel> getSearchItemModels() {
        return this.mSearchItemModelList;
    }

    public List<ItemModel> getSearchFreeItemModels() {
        return this.mSearchFreeItemModelList;
    }

    /**
     * Matches by equals. The row models keep the room until reFreshItemModels runs.
     */
    public void removeChooseMeetingRoomData(EventMeetingRoomViewData.MeetingRoomData meetingRoomData) {
        this.mChosenMeetingRooms.remove(meetingRoomData);
    }

    public void setChooseBuilding(CalendarBuilding chooseBuilding) {
        this.mChooseCalendarBuilding = chooseBuilding;
    }

    public CalendarBuilding getChosenBuilding() {
        return this.mChooseCalendarBuilding;
    }

    /**
     * Null buildings and resources are skipped, and each room carries its building. Example:
     * building A with r1 free and r2 busy, plus building B with no resources, gives [r1, r2] and
     * [r1]. If hasMore is set, each list gets a load-more row, making 3 and 2 rows.
     */
    public void setSearchResult(SearchMeetingRoom searchMeetingRoom) {
        mSearchMeetingRooms.clear();
        mSearchFreeMeetingRooms.clear();
        if (searchMeetingRoom != null && CollectionUtils.isNotEmpty(searchMeetingRoom.getBuildings())) {
            for (CalendarBuilding building : searchMeetingRoom.getBuildings()) {
                if (building != null && CollectionUtils.isNotEmpty(building.getCalendarResources())) {
                    for (CalendarResource resource : building.getCalendarResources()) {
                        if (resource != null) {
                            EventMeetingRoomViewData.MeetingRoomData searchData = new EventMeetingRoomViewData.MeetingRoomData();
                            searchData.setCalendarBuilding(building);
                            searchData.setCalendarResource(resource);
                            searchData.setCalendarId(resource.getCalendarId());
                            searchData.buildDisPlayText();
                            mSearchMeetingRooms.add(searchData);
                            if (resource.getStatus() == CalendarResource.Status.FREE) {
                                mSearchFreeMeetingRooms.add(searchData);
                            }
                        }
                    }
                }
            }
        }
        // The rebuild must come before the load-more rows are added, because it clears the lists.
        // An empty result with hasMore gives [NoneDataModel, LoadMoreModel].
        refreshSearchItemModels();
        refreshSearchFreeItemModels();
        if (searchMeetingRoom != null && searchMeetingRoom.isHasMore()) {
            mSearchItemModelList.add(new LoadMoreModel());
            mSearchFreeItemModelList.add(new LoadMoreModel());
        }
    }

    /**
     * An empty result becomes a single NoneDataModel placeholder row rather than an empty list.
     */
    private void refreshSearchItemModels() {
        mSearchItemModelList.clear();
        if (CollectionUtils.isEmpty(mSearchMeetingRooms)) {
            mSearchItemModelList.add(new NoneDataModel());
        } else {
            for (EventMeetingRoomViewData.MeetingRoomData roomData : mSearchMeetingRooms) {
                if (roomData != null) {
                    mSearchItemModelList.add(new MeetingRoomModel(roomData));
                }
            }
        }
    }

    private void refreshSearchFreeItemModels() {
        this.mSearchFreeItemModelList.clear();
        if (CollectionUtils.isEmpty(mSearchFreeMeetingRooms)) {
            mSearchFreeItemModelList.add(new NoneDataModel());
        } else {
            for (EventMeetingRoomViewData.MeetingRoomData roomData : mSearchFreeMeetingRooms) {
                if (roomData != null) {
                    mSearchFreeItemModelList.add(new MeetingRoomModel(roomData));
                }
            }
        }
    }

    /**
     * Creates the list on first use. The contains check depends on MeetingRoomData's equals, so
     * choosing the same room twice keeps one entry.
     */
    public void addChosenMeetingRoom(EventMeetingRoomViewData.MeetingRoomData chosenRoomData) {
        if (mChosenMeetingRooms == null) {
            mChosenMeetingRooms = new ArrayList<>();
        }
        if (!mChosenMeetingRooms.contains(chosenRoomData)) {
            mChosenMeetingRooms.add(chosenRoomData);
        }
    }

    /**
     * Both search lists become a single NoneDataModel, with no load-more row.
     */
    public void setNoSearchData() {
        mSearchMeetingRooms.clear();
        mSearchFreeMeetingRooms.clear();
        refreshSearchItemModels();
        refreshSearchFreeItemModels();
    }

    public EventMeetingRoomViewData.MeetingRoomData getCurrentChooseRoom() {
        return mCurrentChooseRoom;
    }

    /**
     * Also adds the room to the chosen list, so the next reFreshItemModels shows it in the chosen
     * section.
     */
    public void setCurrentChooseRoom(EventMeetingRoomViewData.MeetingRoomData mCurrentChooseRoom) {
        this.mCurrentChooseRoom = mCurrentChooseRoom;
        addChosenMeetingRoom(mCurrentChooseRoom);
    }
}
