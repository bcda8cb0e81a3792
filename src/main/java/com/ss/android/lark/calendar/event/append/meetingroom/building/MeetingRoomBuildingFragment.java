/*
 * Fragment that hosts the building-selection screen: it inflates the layout, then builds a
 * presenter over a new model for its EventMeetingRoomViewData, a view and the caller's delegate.
 * The view data is written to the saved-state bundle under "event_boardroom_building". It is read
 * back in onCreateView before the presenter is built, so the model sees the restored data.
 */
package com.ss.android.lark.calendar.event.append.meetingroom.building;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.calendar.event.append.CalendarBaseEventFragment;
import com.ss.android.lark.calendar.event.append.meetingroom.EventMeetingRoomViewData;
import com.ss.android.lark.calendar.impl.R;

public class MeetingRoomBuildingFragment extends CalendarBaseEventFragment {

    private MeetingRoomBuildingPresenter mPresenter;

    private MeetingRoomBuildingPresenter.Delegate mDelegate;

    private EventMeetingRoomViewData mViewData;

    /**
     * Gives the presenter a Context; getActivity() returns null while the fragment is detached.
     */
    private MeetingRoomBuildingPresenter.FragmentDependency mFragmentDependency = new MeetingRoomBuildingPresenter.FragmentDependency() {

        @Override
        public Context getContext() {
            return MeetingRoomBuildingFragment.this.getActivity();
        }
    };

    @SuppressLint({"ValidFragment"})
    public MeetingRoomBuildingFragment(MeetingRoomBuildingPresenter.Delegate delegate, EventMeetingRoomViewData eventMeetingRoomViewData) {
        this.mDelegate = delegate;
        this.mViewData = eventMeetingRoomViewData;
    }

    public MeetingRoomBuildingFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        this.mRootView = layoutInflater.inflate(R.layout.fragment_event_boardroom_building, viewGroup, false);
        // Restoring must happen before initMVP, because the model is built from mViewData.
        if (bundle != null) {
            this.mViewData = (EventMeetingRoomViewData) bundle.getSerializable("event_boardroom_building");
        }
        initMVP();
        return this.mRootView;
    }

    /**
     * Any earlier presenter is destroyed first so two presenters never drive the same screen.
     * create() then shows the current building data and starts loading buildings.
     */
    private void initMVP() {
        if (this.mPresenter != null) {
            this.mPresenter.destroy();
        }
        this.mPresenter = new MeetingRoomBuildingPresenter(new MeetingRoomBuildingModel(this.mViewData), new MeetingRoomBuildingView(getActivity(), this.mViewDependency), this.mDelegate, this.mFragmentDependency);
        this.mPresenter.create();
    }

    @Override
    public boolean onBackPressed() {
        return this.mPresenter.handleBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mPresenter.destroy();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putSerializable("event_boardroom_building", this.mViewData);
    }

    /**
     * Requires onCreateView to have run, because it calls the presenter directly.
     */
    public void updateData(EventMeetingRoomViewData eventMeetingRoomViewData) {
        this.mViewData = eventMeetingRoomViewData;
        this.mPresenter.updateData(eventMeetingRoomViewData);
    }
}
