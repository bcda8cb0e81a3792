/*
 * Shows the three visibility choices for an event and keeps one tick in step with the shared
 * EventCalendarViewData. The owner passes the delegate and data through the two-argument
 * constructor. onCreateView restores the data from saved state if there is any, binds the views,
 * wires each row to its Visibility value and draws the tick. A row tap writes the visibility into
 * that same data object, redraws the tick and passes the object to the delegate, while updateData
 * lets the owner swap in new data later. The title bar's left button and the system back key both
 * end in onBackRequested.
 */
package com.ss.android.lark.calendar.event.append.scope;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.calendar.event.append.CalendarBaseEventFragment;
import com.ss.android.lark.calendar.event.append.choosecalendar.EventCalendarViewData;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.ui.CommonTitleBar;

/**
 * The event editor's visibility page: the calendar's default, public or private, the event's one
 * ticked. A tap sets the event's visibility and hands the data back; back asks to leave the page.
 */
public class EventVisibilityFragmentCalendar extends CalendarBaseEventFragment {

    /**
     * Implemented by the page's owner; when no delegate was given, taps and back presses do
     * nothing.
     */
    public interface Delegate {
        void onBackRequested();

        /**
         * Receives the very object this page holds, already changed by the tap, not a copy.
         */
        void onVisibilityChanged(EventCalendarViewData data);
    }

    /**
     * Filled by ButterKnife.bind in onCreateView and null before it, which updateData checks
     * through mVisibilityDefault.
     */
    @BindView(R.id.choose_visibility_title_bar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.ll_visibility_default)
    ViewGroup mVisibilityDefaultViewGroup;
    /**
     * Each row's ImageView is its tick; showTick leaves at most one of the three VISIBLE.
     */
    @BindView(R.id.iv_visibility_default)
    ImageView mVisibilityDefault;
    @BindView(R.id.ll_visibility_public)
    ViewGroup mVisibilityPublicViewGroup;
    @BindView(R.id.iv_visibility_public)
    ImageView mVisibilityPublic;
    @BindView(R.id.ll_visibility_private)
    ViewGroup mVisibilityPrivateViewGroup;
    @BindView(R.id.iv_visibility_private)
    ImageView mVisibilityPrivate;

    /**
     * Set only by the two-argument constructor; a fragment made with the empty constructor keeps
     * it null.
     */
    private Delegate mDelegate;
    /**
     * Shared with the owner: changes are made on this object itself, and it is saved under
     * "event_calendar" to survive re-creation.
     */
    private EventCalendarViewData mViewData;

    /**
     * Used when the framework re-creates the fragment; then only the data comes back from saved
     * state, and the delegate stays null.
     */
    public EventVisibilityFragmentCalendar() {
    }

    /**
     * Lint flags fragment constructors that take arguments; the suppression allows this one,
     * through which the owner hands over delegate and data.
     */
    @SuppressLint("ValidFragment")
    public EventVisibilityFragmentCalendar(Delegate delegate, EventCalendarViewData data) {
        mDelegate = delegate;
        mViewData = data;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_event_choose_visibility, container, false);
        // After re-creation the constructor's data is gone, so the copy written by
        // onSaveInstanceState is read back under the same key.
        if (savedInstanceState != null) {
            mViewData = (EventCalendarViewData) savedInstanceState.getSerializable("event_calendar");
        }
        // Binding has to come before the listeners and showTick below, which all use the bound
        // views.
        ButterKnife.bind(this, mRootView);
        mTitleBar.setTitle(R.string.Calendar_Edit_DefalutVisibility);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestBack();
            }
        });
        // Each row's listener captures its own Visibility value.
        bindChoice(mVisibilityDefaultViewGroup, CalendarEvent.Visibility.DEFAULT);
        bindChoice(mVisibilityPublicViewGroup, CalendarEvent.Visibility.PUBLIC);
        bindChoice(mVisibilityPrivateViewGroup, CalendarEvent.Visibility.PRIVATE);
        // Draws the tick for the current data, with DEFAULT ticked when there is no data.
        showTick();
        return mRootView;
    }

    /** The page is shown again for the editor's current data. */
    public void updateData(EventCalendarViewData data) {
        mViewData = data;
        // Before onCreateView the views are unbound, so only the data is stored, and the tick is
        // drawn from it once the view is created.
        if (mVisibilityDefault != null) {
            showTick();
        }
    }

    private void bindChoice(ViewGroup row, final CalendarEvent.Visibility visibility) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without data or delegate the tap is ignored entirely, so the tick never moves
                // unless the owner is told.
                if (mViewData == null || mDelegate == null) {
                    return;
                }
                // The data changes first, so the redrawn tick and the delegate both see the new
                // value.
                mViewData.setVisibility(visibility);
                showTick();
                mDelegate.onVisibilityChanged(mViewData);
            }
        });
    }

    private void showTick() {
        // Null data shows DEFAULT ticked, as for a page opened with no data.
        CalendarEvent.Visibility visibility = mViewData == null ? CalendarEvent.Visibility.DEFAULT : mViewData.getVisibility();
        mVisibilityDefault.setVisibility(visibility == CalendarEvent.Visibility.DEFAULT ? View.VISIBLE : View.INVISIBLE);
        mVisibilityPublic.setVisibility(visibility == CalendarEvent.Visibility.PUBLIC ? View.VISIBLE : View.INVISIBLE);
        mVisibilityPrivate.setVisibility(visibility == CalendarEvent.Visibility.PRIVATE ? View.VISIBLE : View.INVISIBLE);
    }

    private void requestBack() {
        if (mDelegate != null) {
            mDelegate.onBackRequested();
        }
    }

    @Override
    public boolean onBackPressed() {
        requestBack();
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the shared data under the key that onCreateView reads back.
        outState.putSerializable("event_calendar", mViewData);
    }
}
