/*
 * Hosts the location picker screen. onCreateView inflates the layout, then builds a model, a view
 * and a presenter and starts the presenter. After that, lifecycle events and back presses are
 * forwarded to them. The delegate handed to the constructor goes to the presenter, which reports
 * the chosen location or a cancel through it.
 */
package com.ss.android.lark.calendar.event.append.location;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.calendar.event.append.CalendarBaseEventFragment;
import com.ss.android.lark.calendar.impl.R;

public class LocationFragmentCalendar extends CalendarBaseEventFragment {

    private LocationPresenter.EventLocationDelegate mDelegate;
    LocationPresenter mPresenter;
    LocationView mView;

    /**
     * Used when the framework recreates the fragment; the delegate then stays null.
     */
    public LocationFragmentCalendar(){}

    /**
     * The lint check is suppressed because a fragment should not take constructor arguments; this
     * delegate is not restored on recreation.
     */
    @SuppressLint("ValidFragment")
    public LocationFragmentCalendar(LocationPresenter.EventLocationDelegate delegate){
        this.mDelegate = delegate;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_event_location,container,false);
        initMVP();
        return mRootView;
    }

    private void initMVP(){
        LocationModel mModel = new LocationModel();
        mView = new LocationView(getActivity(),mViewDependency);
        mPresenter = new LocationPresenter(mModel, mView,mDelegate);
        mPresenter.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mView exists only after onCreateView, so these forwards assume the view was created.
        mView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the view writes state here.
        mView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenter teardown runs after the base class's own destroy.
        mPresenter.destroy();
    }

    @Override
    public boolean onBackPressed() {
        // The answer comes from the view, through the presenter.
        return mPresenter.handleBackPressed();
    }

}
