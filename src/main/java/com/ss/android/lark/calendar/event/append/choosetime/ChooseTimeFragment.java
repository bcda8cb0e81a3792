/*
 * Android fragment that hosts the time chooser. When its view is created it builds ChooseTimeView,
 * ChooseTimeModel and ChooseTimePresenter. It then forwards back presses, destroy and its public
 * picker and save calls to the presenter. The EventTimeViewData it holds is saved to the state
 * bundle under "event_time" and restored from it.
 */
package com.ss.android.lark.calendar.event.append.choosetime;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.calendar.event.append.CalendarBaseEventFragment;
import com.ss.android.lark.calendar.impl.R;

public class ChooseTimeFragment extends CalendarBaseEventFragment {
    private ChooseTimePresenter.EventTimeDelegate mDelegate;
    private EventTimeViewData mViewData;
    ChooseTimePresenter mChooseTimePresenter;

    /**
     * Used when the system recreates the fragment; mDelegate is set only by the two-argument
     * constructor, and only mViewData comes back from saved state.
     */
    public ChooseTimeFragment() {
    }

    @SuppressLint("ValidFragment")
    public ChooseTimeFragment(ChooseTimePresenter.EventTimeDelegate delegate, EventTimeViewData viewData) {
        this.mDelegate = delegate;
        this.mViewData = viewData;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_event_choose_time, container, false);
        // A restored bundle replaces the data given to the constructor.
        if (savedInstanceState != null) {
            mViewData = (EventTimeViewData) savedInstanceState.getSerializable("event_time");
        }
        // The presenter must exist before onBackPressed, onDestroy or the public methods below
        // run, since all of them call it.
        initMVP();
        return mRootView;
    }

    private void initMVP() {
        ChooseTimeView view = new ChooseTimeView(getActivity(), mViewDependency);
        ChooseTimeModel model = new ChooseTimeModel();
        mChooseTimePresenter = new ChooseTimePresenter(view, model, mDelegate, mViewData);
        mChooseTimePresenter.create();
    }

    @Override
    public boolean onBackPressed() {
        // ChooseTimeView always consumes the press, so this returns true.
        return mChooseTimePresenter.handleBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mChooseTimePresenter.destroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("event_time", mViewData);
    }

    public void checkAndSaveData() {
        mChooseTimePresenter.checkAndSave();
    }

    public void dismissTimeWheels(){
        mChooseTimePresenter.dismissTimeWheels();
    }

    public void showTimeWheels(){
        mChooseTimePresenter.showTimeWheels();
    }

    public void refreshViewData(EventTimeViewData timeViewData){
        mChooseTimePresenter.refreshViewData(timeViewData);
    }

}
