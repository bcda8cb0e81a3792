/*
 * Shows a busy choice and a free choice for an event and keeps one tick in step with the shared
 * EventCalendarViewData, mapping busy to an isFree of false and free to true. The owner passes
 * delegate and data through the two-argument constructor. onCreateView restores the data from
 * saved state if present, finds the views by id, wires both rows and draws the tick. A tap writes
 * the flag into that same data object, redraws the tick and hands the object to the delegate, and
 * updateData swaps in new data later. The title bar's left button and the back key both go to
 * onBackRequested.
 */
package com.ss.android.lark.calendar.event.append.status;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ss.android.lark.calendar.event.append.CalendarBaseEventFragment;
import com.ss.android.lark.calendar.event.append.choosecalendar.EventCalendarViewData;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;

/**
 * The event editor's free/busy page: busy or free, the event's one ticked. A tap sets the event's
 * status and hands the data back; back asks to leave the page.
 */
public class EventStatusFragmentCalendar extends CalendarBaseEventFragment {

    public interface Delegate {
        void onBackRequested();

        /**
         * Gets the held data object itself, after setIsFree has been applied.
         */
        void onStatusChanged(EventCalendarViewData data);
    }

    /**
     * Found by id in onCreateView and null before it; updateData checks this through mBusyTick.
     */
    private CommonTitleBar mTitleBar;
    private ImageView mBusyTick;
    private ImageView mFreeTick;

    private Delegate mDelegate;
    private EventCalendarViewData mViewData;

    public EventStatusFragmentCalendar() {
    }

    @SuppressLint("ValidFragment")
    public EventStatusFragmentCalendar(Delegate delegate, EventCalendarViewData data) {
        mDelegate = delegate;
        mViewData = data;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_event_choose_status, container, false);
        if (savedInstanceState != null) {
            // Same key as onSaveInstanceState; after re-creation through the empty constructor
            // only the data returns, and the delegate stays null.
            mViewData = (EventCalendarViewData) savedInstanceState.getSerializable("event_calendar");
        }
        mTitleBar = mRootView.findViewById(R.id.choose_status_title_bar);
        mBusyTick = mRootView.findViewById(R.id.iv_status_busy);
        mFreeTick = mRootView.findViewById(R.id.iv_status_free);
        mTitleBar.setTitle(R.string.Calendar_Detail_Busy);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestBack();
            }
        });
        // The boolean is the isFree value a tap on that row sets: false for the busy row, true for
        // the free row.
        bindChoice(mRootView.findViewById(R.id.ll_status_busy), false);
        bindChoice(mRootView.findViewById(R.id.ll_status_free), true);
        showTick();
        return mRootView;
    }

    /** The page is shown again for the editor's current data. */
    public void updateData(EventCalendarViewData data) {
        mViewData = data;
        if (mBusyTick != null) {
            showTick();
        }
    }

    private void bindChoice(View row, final boolean free) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is dropped when the data or the delegate is missing, so nothing changes
                // unseen by the owner.
                if (mViewData == null || mDelegate == null) {
                    return;
                }
                mViewData.setIsFree(free);
                showTick();
                mDelegate.onStatusChanged(mViewData);
            }
        });
    }

    private void showTick() {
        // Null data counts as busy, so the busy tick shows.
        boolean free = mViewData != null && mViewData.isIsFree();
        // The two ticks are always set opposite, so exactly one of them shows.
        mBusyTick.setVisibility(free ? View.INVISIBLE : View.VISIBLE);
        mFreeTick.setVisibility(free ? View.VISIBLE : View.INVISIBLE);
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
        outState.putSerializable("event_calendar", mViewData);
    }
}
