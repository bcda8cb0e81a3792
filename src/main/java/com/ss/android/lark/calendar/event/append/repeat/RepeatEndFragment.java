/*
 * Edits when an event's repeat stops. The switch sets never-end; otherwise a date picked on the
 * all-day wheels is written as year, month and day into an EventRepeatEndViewData. The page works
 * on its own copy of that data, made in the constructor and in updateData, so the editor's object
 * changes only when save hands a further copy to the delegate. showData brings the switch, the end
 * date row, the closed picker and both texts in line with the copy. The switch and picker
 * listeners update the copy and then redraw only the part they affect.
 */
package com.ss.android.lark.calendar.event.append.repeat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.event.append.CalendarBaseEventFragment;
import com.ss.android.lark.calendar.event.append.widget.ListenableLinearLayout;
import com.ss.android.lark.calendar.event.append.widget.SwitchView;
import com.ss.android.lark.calendar.event.append.widget.pickerview.AllDayWheelTime;
import com.ss.android.lark.calendar.event.append.widget.pickerview.BaseWheelView;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;

/**
 * The event editor's repeat end page: the repeat never ends (the switch), or ends on a day chosen
 * on the date wheels, which open from the end date row. Save hands a copy of the choice back; back
 * cancels it.
 */
public class RepeatEndFragment extends CalendarBaseEventFragment {

    /**
     * onCancel drops the edit; onSave receives a copy that this page no longer changes.
     */
    public interface Delegate {
        void onCancel();

        void onSave(EventRepeatEndViewData repeatEndViewData);
    }

    @BindView(R.id.repeat_end_title_bar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.tv_repeat_end_desc)
    TextView mTvRepeatEndDesc;
    @BindView(R.id.ll_repeat_time_choose_container)
    ListenableLinearLayout mRepeatEndTimeContainer;
    @BindView(R.id.switch_view_repeat_end)
    SwitchView mSwitchViewRepeatEnd;
    @BindView(R.id.fl_time_picker)
    ViewGroup mTimePickerContainer;
    @BindView(R.id.ll_change_repeat_end_date)
    ViewGroup mChangeRepeatEndContainer;
    @BindView(R.id.tv_change_repeat_end_date)
    TextView mTvChangeRepeatEndDate;

    private Delegate mDelegate;
    /** The choice being edited: a copy, so cancelling leaves the editor's data as it was. */
    private EventRepeatEndViewData mViewData;
    /**
     * Year, month and day wheels, created once in onCreateView and placed inside
     * mTimePickerContainer.
     */
    private AllDayWheelTime mDateWheel;

    public RepeatEndFragment() {
    }

    /**
     * The delegate is set only here, and the data passed in is copied rather than kept.
     */
    @SuppressLint("ValidFragment")
    public RepeatEndFragment(Delegate delegate, EventRepeatEndViewData data) {
        mDelegate = delegate;
        mViewData = new EventRepeatEndViewData(data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_event_repeat_end, container, false);
        if (savedInstanceState != null) {
            // Replaces the constructor's copy with the one stored by onSaveInstanceState.
            mViewData = (EventRepeatEndViewData) savedInstanceState.getSerializable("repeat_end");
        }
        ButterKnife.bind(this, mRootView);
        initTitleBar();
        // Each picked date overwrites only the date fields; the never-end flag keeps its value.
        mDateWheel = new AllDayWheelTime(getContext(), mTimePickerContainer, new BaseWheelView.IOnTimeChosen() {
            @Override
            public void onTimeChosen(CalendarDate date) {
                mViewData.setYear(date.getYear());
                mViewData.setMonth(date.getMonth());
                mViewData.setDay(date.getMonthDay());
                showDate();
            }
        });
        mTimePickerContainer.addView(mDateWheel.getView());
        // The picker starts closed; tapping the end date row opens or closes it.
        mTimePickerContainer.setVisibility(View.GONE);
        mChangeRepeatEndContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening loads the stored end date into the wheels so they start from it. Closing
                // changes nothing, because onTimeChosen has already written each pick.
                boolean opening = mTimePickerContainer.getVisibility() != View.VISIBLE;
                mTimePickerContainer.setVisibility(opening ? View.VISIBLE : View.GONE);
                if (opening) {
                    mDateWheel.setDate(endDate());
                }
            }
        });
        mSwitchViewRepeatEnd.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onToggleOn(SwitchView view) {
                // Hiding the date row does not clear the stored date, so switching never-end off
                // again shows the earlier date.
                mViewData.setNeverEnd(true);
                showNeverEnd();
            }

            @Override
            public void onToggleOff(SwitchView view) {
                mViewData.setNeverEnd(false);
                showNeverEnd();
            }
        });
        showData();
        return mRootView;
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.Calendar_RRule_RepeatEnd);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        mTitleBar.addAction(new CommonTitleBar.TextAction(getString(R.string.Calendar_Common_Save)) {
            @Override
            public void performAction(View view) {
                if (mDelegate != null) {
                    // A fresh copy is passed on, so edits made here afterwards do not reach what
                    // the delegate received.
                    mDelegate.onSave(new EventRepeatEndViewData(mViewData));
                }
            }
        });
    }

    /** The page is shown again for the editor's current choice. */
    public void updateData(EventRepeatEndViewData data) {
        // Copied for the same reason as in the constructor. Before the views are bound,
        // mSwitchViewRepeatEnd is null and onCreateView's showData shows the copy later.
        mViewData = new EventRepeatEndViewData(data);
        if (mSwitchViewRepeatEnd != null) {
            showData();
        }
    }

    /**
     * The picker is closed as well, so a redrawn page does not show wheels holding an older date.
     */
    private void showData() {
        mSwitchViewRepeatEnd.setChecked(mViewData.isNeverEnd());
        mTimePickerContainer.setVisibility(View.GONE);
        showNeverEnd();
        showDate();
    }

    private void showNeverEnd() {
        mRepeatEndTimeContainer.setVisibility(mViewData.isNeverEnd() ? View.GONE : View.VISIBLE);
    }

    /**
     * Both texts come from the copy: the description from getRepeatEndString and the row's date
     * from getDateString.
     */
    private void showDate() {
        mTvRepeatEndDesc.setText(mViewData.getRepeatEndString(getContext()));
        mTvChangeRepeatEndDate.setText(mViewData.getDateString());
    }

    /**
     * The month is passed on as stored, in the same form that onTimeChosen takes from getMonth, so
     * a pick and a reload round-trip unchanged.
     */
    private CalendarDate endDate() {
        CalendarDate date = new CalendarDate();
        date.setYear(mViewData.getYear());
        date.setMonth(mViewData.getMonth());
        date.setMonthDay(mViewData.getDay());
        return date;
    }

    private void cancel() {
        if (mDelegate != null) {
            mDelegate.onCancel();
        }
    }

    /**
     * Back always counts as cancel and is reported as handled.
     */
    @Override
    public boolean onBackPressed() {
        cancel();
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the edited copy, so unsaved changes on this page survive a restore.
        outState.putSerializable("repeat_end", mViewData);
    }
}
