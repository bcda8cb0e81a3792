/*
 * Keeps two lists: mAllRooms holds the service's last answer for the chosen building and time
 * range, and mShownRooms holds the rows the adapter shows, refilled by showRooms from the switch
 * state. loadRooms resets the page for the current view data, cancels the previous request and
 * asks the calendar service again. The switch only refilters, without a new request. The view data
 * is shared with the delegate: the switch and a tap write into it, and a tap hands it back through
 * onSavePressed.
 */
package com.ss.android.lark.calendar.event.append.meetingroom.room;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.calendar.event.append.CalendarBaseEventFragment;
import com.ss.android.lark.calendar.event.append.meetingroom.EventMeetingRoomViewData;
import com.ss.android.lark.calendar.event.append.widget.CalendarLoadingView;
import com.ss.android.lark.calendar.event.append.widget.SwitchView;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.impl.service.CalendarService;
import com.ss.android.lark.calendar.service.entity.CalendarBuilding;
import com.ss.android.lark.calendar.service.entity.CalendarResource;
import com.ss.android.lark.ui.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The event editor's room list of one building: the building's rooms for the event's time, asked
 * of the calendar service, all of them or only the free ones (the switch). A tap on a room chooses
 * it and hands the data back; back returns to the building page.
 */
public class MeetingRoomFragment extends CalendarBaseEventFragment {

    public interface Delegate {
        void onBackPressed();

        void onSavePressed(EventMeetingRoomViewData data);
    }

    CommonTitleBar mTitleBar;
    ListView mBoardroomListView;
    SwitchView mSwitchViewUsable;
    CalendarLoadingView mLoadingView;

    private Delegate mDelegate;
    private EventMeetingRoomViewData mViewData;
    /** The building's rooms as the service last answered. */
    private final List<CalendarResource> mAllRooms = new ArrayList<>();
    /**
     * These are the rows the adapter is built over; showRooms refills the list in place and
     * notifies the adapter.
     */
    private final List<CalendarResource> mShownRooms = new ArrayList<>();
    private MeetingRoomAdapter mAdapter;
    /**
     * This is the callback of the latest room request; both loadRooms and onDestroy cancel it.
     */
    private UIGetDataCallback<Map<String, CalendarResource>> mPending;

    public MeetingRoomFragment() {
    }

    @SuppressLint("ValidFragment")
    public MeetingRoomFragment(Delegate delegate, EventMeetingRoomViewData data) {
        mDelegate = delegate;
        mViewData = data;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_event_boardroom, container, false);
        if (savedInstanceState != null) {
            mViewData = (EventMeetingRoomViewData) savedInstanceState.getSerializable("event_meeting_room");
        }
        ButterKnife.bind(this, mRootView);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        mSwitchViewUsable.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onToggleOn(SwitchView view) {
                // The switch state goes into the view data, so it is kept with saved state and
                // used when loadRooms sets the switch again.
                mViewData.setShowUsableMeetingRoom(true);
                showRooms();
            }

            @Override
            public void onToggleOff(SwitchView view) {
                mViewData.setShowUsableMeetingRoom(false);
                showRooms();
            }
        });
        mBoardroomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null room or a missing delegate ends the tap without changing the data.
                CalendarResource room = mAdapter.getResource(position);
                if (room == null || mDelegate == null) {
                    return;
                }
                mViewData.setCurrentChooseMeetingRoom(room);
                mDelegate.onSavePressed(mViewData);
            }
        });
        loadRooms();
        return mRootView;
    }

    /** The page is shown again for another building or time. */
    public void refreshData(EventMeetingRoomViewData data) {
        mViewData = data;
        // The list is null before onCreateView; in that case the new data is loaded when the view
        // is created.
        if (mBoardroomListView != null) {
            loadRooms();
        }
    }

    private void loadRooms() {
        // This needs view data with a chosen building, since both are dereferenced without a
        // check.
        final CalendarBuilding building = mViewData.getChosenBuilding();
        mTitleBar.setTitle(building.getName());
        mSwitchViewUsable.setChecked(mViewData.isShowUsableMeetingRoom());
        // The old rooms are dropped and the list is redrawn empty first, so rooms of a previous
        // building do not show while the new answer is awaited.
        mAllRooms.clear();
        mAdapter = new MeetingRoomAdapter(building, mShownRooms, getContext());
        mBoardroomListView.setAdapter(mAdapter);
        showRooms();
        List<String> resourceIds = new ArrayList<>();
        // A building without resources sends an empty id list; the building id is sent as well.
        if (building.getCalendarResources() != null) {
            for (CalendarResource resource : building.getCalendarResources()) {
                resourceIds.add(resource.getId());
            }
        }
        // Only one request is tracked: the earlier callback is cancelled before mPending points at
        // the new one.
        if (mPending != null) {
            mPending.cancel();
        }
        mLoadingView.showLoading();
        mPending = new UIGetDataCallback<>(new IGetDataCallback<Map<String, CalendarResource>>() {
            @Override
            public void onSuccess(Map<String, CalendarResource> rooms) {
                mLoadingView.hide();
                mAllRooms.clear();
                // The list holds the map's values in the order the map gives them; the keys are
                // not used.
                mAllRooms.addAll(rooms.values());
                showRooms();
            }

            @Override
            public void onError(ErrorResult result) {
                mLoadingView.hideLoading();
            }
        });
        CalendarService.getInstance().getMeetingRoomsInBuilding(mViewData.getStartTime(), mViewData.getEndTime(),
                resourceIds, building.getId(), mPending);
    }

    private void showRooms() {
        mShownRooms.clear();
        for (CalendarResource room : mAllRooms) {
            // With the switch on, only FREE rooms are kept, otherwise all rooms are. For three
            // rooms with one FREE, the switch on shows one row and off shows three.
            if (!mViewData.isShowUsableMeetingRoom() || room.getStatus() == CalendarResource.Status.FREE) {
                mShownRooms.add(room);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void back() {
        if (mDelegate != null) {
            mDelegate.onBackPressed();
        }
    }

    @Override
    public boolean onBackPressed() {
        back();
        // Back is always handled here, by passing it to the delegate's onBackPressed.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here covers a request that is still open when the page goes away.
        if (mPending != null) {
            mPending.cancel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("event_meeting_room", mViewData);
    }
}
