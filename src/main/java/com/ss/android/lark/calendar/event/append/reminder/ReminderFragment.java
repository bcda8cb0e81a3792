/*
 * Hosts the calendar event reminder picker screen. onCreateView inflates its layout, then builds
 * ReminderView, ReminderModel and ReminderPresenter, giving the presenter the delegate and view
 * data that came through the two-argument constructor. The presenter pushes that data into the
 * view. Back presses and later setData calls go through the same presenter, and onDestroy tears it
 * down.
 */
package com.ss.android.lark.calendar.event.append.reminder;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.calendar.event.append.CalendarBaseEventFragment;
import com.ss.android.lark.calendar.impl.R;

public class ReminderFragment extends CalendarBaseEventFragment {

    private ReminderPresenter.EventReminderDelegate mDelegate;
    private EventReminderViewData mViewData;

    private ReminderPresenter mPresenter;

    /**
     * This constructor leaves mDelegate and mViewData null, so initMVP passes nulls to the
     * presenter.
     */
    public ReminderFragment() {
    }

    @SuppressLint("ValidFragment")
    public ReminderFragment(ReminderPresenter.EventReminderDelegate delegate, EventReminderViewData data) {
        this.mDelegate = delegate;
        this.mViewData = data;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_event_reminder, container, false);
        // mRootView and mViewDependency come from CalendarBaseEventFragment. initMVP passes the
        // dependency to ReminderView so it can attach itself.
        initMVP();
        return mRootView;
    }

    private void initMVP() {
        ReminderView view = new ReminderView(getActivity(), mViewDependency);
        ReminderModel model = new ReminderModel();
        mPresenter = new ReminderPresenter(model, view, mDelegate);
        mPresenter.create();
        // showData calls ReminderView.bindData, which picks the option texts and seeds the chosen
        // indexes from mViewData.
        mPresenter.showData(mViewData);
    }

    @Override
    public boolean onBackPressed() {
        // ReminderView.handleBack always returns true after telling the delegate, so this fragment
        // always reports the back press as handled.
        return mPresenter.handleBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    /**
     * Needs onCreateView to have run first, because mPresenter is null until then.
     */
    public void setData(EventReminderViewData viewData) {
        mPresenter.showData(viewData);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
