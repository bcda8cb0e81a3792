/*
 * Hosts the calendar chooser screen. On view creation it inflates the layout and restores the view
 * data from saved state if present. It then builds the model, view and presenter and calls create
 * on the presenter. Back presses go to the presenter, and destroy releases it.
 */
package com.ss.android.lark.calendar.event.append.choosecalendar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.calendar.event.append.CalendarBaseEventFragment;
import com.ss.android.lark.calendar.impl.R;

public class ChooseCalendarFragmentCalendar extends CalendarBaseEventFragment {
    private ChooseCalendarPresenter mPresenter;
    private EventCalendarViewData mViewData;
    private ChooseCalendarPresenter.EventCalendarDelegate mDelegate;

    /**
     * The no-argument constructor leaves both the delegate and the view data null; on a recreated
     * fragment only the view data is brought back, from the saved state.
     */
    public ChooseCalendarFragmentCalendar() {
    }

    /**
     * Android lint flags fragments with non-default constructors; the annotation suppresses that
     * check for this one.
     */
    @SuppressLint("ValidFragment")
    public ChooseCalendarFragmentCalendar(ChooseCalendarPresenter.EventCalendarDelegate delegate, EventCalendarViewData data) {
        mDelegate = delegate;
        mViewData = data;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_event_choose_calendar, container, false);
        // Saved data replaces whatever the constructor passed in. The delegate is never written to
        // the Bundle, so it is not restored.
        if (savedInstanceState != null) {
            mViewData = (EventCalendarViewData) savedInstanceState.getSerializable("event_calendar");
        }
        // Runs after the restore step, so the presenter receives the restored view data.
        initMVP();
        return mRootView;
    }

    private void initMVP() {
        ChooseCalendarModel model = new ChooseCalendarModel();
        ChooseCalendarView view = new ChooseCalendarView(getActivity(), mViewDependency);
        mPresenter = new ChooseCalendarPresenter(model, view, mDelegate, mViewData);
        mPresenter.create();
    }

    @Override
    public boolean onBackPressed() {
        // Returns the presenter's answer, which comes from ChooseCalendarView.handleBack and is
        // always true there.
        return mPresenter.handleBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same "event_calendar" key that onCreateView reads back.
        outState.putSerializable("event_calendar", mViewData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }
}
