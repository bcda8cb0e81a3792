/*
 * Model for the building-selection screen: it owns the event's meeting-room data and a
 * MeetingRoomBuildingViewData built from it. It loads all buildings and runs paged room searches,
 * reporting each result through the delegate. The service is fetched in create(), so loading and
 * searching work only after create(), and the delegate must be set before any request completes.
 * Search state is mKeywords plus mPage: search starts at page 1, loadNextPage advances the page,
 * and each request asks for page times 50 rooms. Choices flow back into the event data through
 * setBuildingData for a building and saveRoomSelection for a room.
 */
package com.ss.android.lark.calendar.event.append.meetingroom.building;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.calendar.event.append.meetingroom.EventMeetingRoomViewData;
import com.ss.android.lark.calendar.impl.service.CalendarService;
import com.ss.android.lark.calendar.service.ICalendarInternalService;
import com.ss.android.lark.calendar.service.entity.CalendarBuilding;
import com.ss.android.lark.calendar.service.entity.SearchMeetingRoom;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.log.Log;
import com.ss.android.mvp.BaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;

public class MeetingRoomBuildingModel extends BaseModel implements IMeetingRoomContract.IModel {

    private static final String TAG = "MeetingRoomBuildingModel";

    private ICalendarInternalService mCalendarService;

    private EventMeetingRoomViewData mEventViewData;

    /**
     * Created here so getBuildingData never returns null; it is replaced by the view's copy in
     * setBuildingData and saveRoomSelection.
     */
    private MeetingRoomBuildingViewData mBuildingViewData = new MeetingRoomBuildingViewData();

    private String mKeywords;

    private int mPage = 1;

    IMeetingRoomContract.IModel.Delegate mDelegate;

    @Override
    public void create() {
        super.create();
        this.mCalendarService = CalendarService.getInstance();
    }

    /**
     * Seeds the building data from the event so rooms already chosen and the show-usable flag
     * appear before any load.
     */
    public MeetingRoomBuildingModel(EventMeetingRoomViewData eventViewData) {
        this.mEventViewData = eventViewData;
        this.mBuildingViewData.setChosenMeetingRooms(this.mEventViewData.getChosenMeetingRooms());
        this.mBuildingViewData.reFreshItemModels();
        this.mBuildingViewData.setShowUsableBoardroom(this.mEventViewData.isShowUsableMeetingRoom());
    }

    public void loadBuildings() {
        // The current time in milliseconds, shared by the request and response log lines so the
        // two can be matched.
        final String logId = Long.toString(new Date().getTime());
        Log.i(TAG, LogMessageUtil.formatRequest(logId, "getBuilding"));
        IGetDataCallback<Map<String, CalendarBuilding>> callback = new IGetDataCallback<Map<String, CalendarBuilding>>() {

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e(MeetingRoomBuildingModel.TAG, LogMessageUtil.formatError(logId, "getBuilding", errorResult));
                MeetingRoomBuildingModel.this.mDelegate.onLoadFailed();
            }

            @Override
            public void onSuccess(Map<String, CalendarBuilding> map) {
                String buildingsSize;
                if (map == null) {
                    buildingsSize = "null";
                } else {
                    buildingsSize = "" + map.size();
                }
                Log.i(MeetingRoomBuildingModel.TAG, LogMessageUtil.formatResponse(logId, "getBuilding", "buildings_size", buildingsSize));
                // A null or empty map ends here without any delegate call, so the view keeps what
                // it was showing.
                if (map != null && map.size() > 0) {
                    ArrayList buildings = new ArrayList(map.values());
                    // Heavier buildings come first.
                    Collections.sort(buildings, new Comparator<CalendarBuilding>() {

                        // Sorts by weight in descending order: with weights 5 and 2, compare gives
                        // 2 - 5 = -3, so the weight-5 building sorts first.
                        public int compareByWeight(CalendarBuilding first, CalendarBuilding second) {
                            return second.getWeight() - first.getWeight();
                        }

                        @Override
                        public int compare(CalendarBuilding first, CalendarBuilding second) {
                            return compareByWeight(first, second);
                        }
                    });
                    MeetingRoomBuildingModel.this.mBuildingViewData.setBuildings(buildings);
                    // Item models are rebuilt after the new list is set so the view reflects it.
                    MeetingRoomBuildingModel.this.mBuildingViewData.reFreshItemModels();
                    MeetingRoomBuildingModel.this.mDelegate.onBuildingsLoaded(MeetingRoomBuildingModel.this.mBuildingViewData);
                }
            }
        };
        this.mCalendarService.getAllBuildings(getCallbackManager().wrapAndAddGetDataCallback(callback));
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void setDelegate(IMeetingRoomContract.IModel.Delegate delegate) {
        this.mDelegate = delegate;
    }

    @Override
    public void setBuildingData(MeetingRoomBuildingViewData buildingData) {
        this.mBuildingViewData = buildingData;
        this.mEventViewData.setChooseBuilding(this.mBuildingViewData.getChosenBuilding());
        this.mEventViewData.setShowUsableMeetingRoom(this.mBuildingViewData.isShowUsableBoardroom());
    }

    @Override
    public MeetingRoomBuildingViewData getBuildingData() {
        return this.mBuildingViewData;
    }

    @Override
    public EventMeetingRoomViewData getEventData() {
        return this.mEventViewData;
    }

    @Override
    public void search(String keywords) {
        this.mKeywords = keywords;
        // A new search always restarts at page 1, which sends its result to onSearchResult rather
        // than onLoadMoreResult.
        this.mPage = 1;
        searchRooms(this.mKeywords, this.mPage);
    }

    public void searchRooms(final String keywords, final int page) {
        final String logId = Long.toString(new Date().getTime());
        IGetDataCallback<SearchMeetingRoom> callback = new IGetDataCallback<SearchMeetingRoom>() {

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e(MeetingRoomBuildingModel.TAG, LogMessageUtil.formatError(logId, "searchMeetingRooms", errorResult));
                // Search data is reset through setNoSearchData before the failure is reported with
                // the same building data.
                MeetingRoomBuildingModel.this.mBuildingViewData.setNoSearchData();
                MeetingRoomBuildingModel.this.mDelegate.onSearchFailed(MeetingRoomBuildingModel.this.mBuildingViewData);
            }

            @Override
            public void onSuccess(SearchMeetingRoom room) {
                String roomsSize;
                if (room == null || room.getBuildings() == null) {
                    roomsSize = "null";
                } else {
                    roomsSize = "" + room.getBuildings().size();
                }
                Log.i(MeetingRoomBuildingModel.TAG, LogMessageUtil.formatResponse(logId, "searchMeetingRooms", "rooms_size", roomsSize));
                // Each response replaces the search result as a whole; later pages hold more rooms
                // because the count grows with the page.
                MeetingRoomBuildingModel.this.mBuildingViewData.setSearchResult(room);
                if (page == 1) {
                    MeetingRoomBuildingModel.this.mDelegate.onSearchResult(MeetingRoomBuildingModel.this.mBuildingViewData);
                } else {
                    MeetingRoomBuildingModel.this.mDelegate.onLoadMoreResult(MeetingRoomBuildingModel.this.mBuildingViewData);
                }
            }
        };
        // Alternating key and value pairs used only for the request log; the service call below
        // passes the same values directly.
        String[] keyValues = new String[10];
        keyValues[0] = "start_time";
        keyValues[1] = "" + this.mEventViewData.getStartTime();
        keyValues[2] = "end_time";
        keyValues[3] = "" + this.mEventViewData.getEndTime();
        keyValues[4] = "keywords";
        keyValues[5] = keywords;
        keyValues[6] = "count";
        // Each page requests 50 more rooms.
        keyValues[7] = "" + (page * 50);
        keyValues[8] = "rrule";
        keyValues[9] = this.mEventViewData.getRRule();
        Log.i(TAG, LogMessageUtil.formatRequest(logId, "searchMeetingRooms", keyValues));
        // The count is page * 50, so page 3 asks for 150 rooms, and the first 100 are included
        // again.
        this.mCalendarService.searchMeetingRooms(this.mEventViewData.getStartTime(), this.mEventViewData.getEndTime(), keywords, page * 50, this.mEventViewData.getRRule(), getCallbackManager().wrapAndAddGetDataCallback(callback));
    }

    @Override
    public void saveRoomSelection(MeetingRoomBuildingViewData buildingData) {
        this.mBuildingViewData = buildingData;
        // Commits the view's current room to the event's chosen list, which also clears the
        // event's pending building.
        this.mEventViewData.setCurrentChooseMeetingRoom(this.mBuildingViewData.getCurrentChooseRoom());
        this.mEventViewData.setShowUsableMeetingRoom(this.mBuildingViewData.isShowUsableBoardroom());
    }

    @Override
    public void loadNextPage() {
        // Uses the keywords of the last search, which are still null if no search has run.
        this.mPage++;
        searchRooms(this.mKeywords, this.mPage);
    }

    @Override
    public void setEventData(EventMeetingRoomViewData eventMeetingRoomViewData) {
        this.mEventViewData = eventMeetingRoomViewData;
        this.mBuildingViewData.setChosenMeetingRooms(this.mEventViewData.getChosenMeetingRooms());
        this.mBuildingViewData.reFreshItemModels();
        this.mBuildingViewData.setShowUsableBoardroom(this.mEventViewData.isShowUsableMeetingRoom());
    }
}
