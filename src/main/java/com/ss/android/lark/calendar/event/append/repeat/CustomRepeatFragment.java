/*
 * Builds an RRULE string from the custom repeat page's controls and shows it in words as they
 * change. The interval wheel sets mInterval and the unit wheel sets mFrequency; the bottom panel's
 * listener adds or removes weekdays and month days, or sets the week number and weekday texts.
 * Each change calls showRule, which runs buildRule and passes the result to
 * RepeatModeUtils.getRuleDescription. showData resets this state whenever the page is shown, and
 * save writes buildRule's result into the repeat data with setCustomRRule before passing that same
 * object to the delegate.
 */
package com.ss.android.lark.calendar.event.append.repeat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ss.android.lark.calendar.event.append.CalendarBaseEventFragment;
import com.ss.android.lark.calendar.event.append.widget.pickerview.OnItemSelectedListener;
import com.ss.android.lark.calendar.event.append.widget.pickerview.WheelView;
import com.ss.android.lark.calendar.event.append.widget.pickerview.adapter.CustomNumericWheelAdapter;
import com.ss.android.lark.calendar.event.append.widget.pickerview.adapter.StringWheelAdapter;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.utils.RepeatModeUtils;
import com.ss.android.lark.ui.CommonTitleBar;

import java.util.Arrays;
import java.util.TreeSet;

/**
 * The event editor's custom repeat page: every N days, weeks, months or years (the two wheels); for
 * weeks the weekdays, for months the days of the month or "the Nth weekday" (the bottom panel).
 * The rule is shown in words as it is built; save sets it on the repeat data and hands it back, back
 * returns to the repeat list.
 */
public class CustomRepeatFragment extends CalendarBaseEventFragment {

    /**
     * Implemented by the host; onSave receives the same EventRepeatViewData object this page was
     * given, with its custom rule set.
     */
    public interface Delegate {
        void onBackPressed();

        void onSave(EventRepeatViewData data);
    }

    /**
     * Indexed by mFrequency, which is the unit wheel's row, so the rows of custom_repeat_units
     * must follow this order; row 1 gives WEEKLY.
     */
    private static final String[] FREQUENCIES = {"DAILY", "WEEKLY", "MONTHLY", "YEARLY"};
    /**
     * Indexed by the weekday numbers the panel reports (0 = Sunday) and by the row of the weekly
     * string array, so that array must start on Sunday as well.
     */
    private static final String[] WEEKDAYS = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};
    /** The week number wheel's rows (first .. fourth, last) as RRULE positions. */
    private static final int[] WEEK_NUMBERS = {1, 2, 3, 4, -1};

    CommonTitleBar mTitleBar;
    TextView mTvRepeatRule;
    WheelView mRepeatNumWheelView;
    WheelView mRepeatFreUnitWheelView;
    /**
     * Stays null until the views are bound in onCreateView; refreshData uses this to tell whether
     * the page can be redrawn yet.
     */
    CustomRepeatBottomContainer mBottomContainer;

    private Delegate mDelegate;
    private EventRepeatViewData mViewData;

    /**
     * Repeat count per unit, taken from the number wheel, so it stays within 1..99.
     */
    private int mInterval = 1;
    /**
     * Row of the unit wheel. Row 1 (weekly) shows the weekday grid and row 2 (monthly) the month
     * panel; the others hide the panel.
     */
    private int mFrequency = 1;
    /**
     * For monthly repeats: true uses the day grid (BYMONTHDAY), false uses week number plus
     * weekday.
     */
    private boolean mDateMode = true;
    /**
     * Sorted sets, so BYDAY and BYMONTHDAY list their values in ascending order and a repeated
     * check adds nothing.
     */
    private final TreeSet<Integer> mWeekdays = new TreeSet<>();
    private final TreeSet<Integer> mMonthDays = new TreeSet<>();
    /**
     * Texts picked on the panel's wheels, matched back to rows of week_no and weekly in buildRule.
     * They stay null until the panel reports a choice.
     */
    private String mWeekNo;
    private String mWeekday;

    public CustomRepeatFragment() {
    }

    /**
     * The delegate is set only here. After the page is restored through the empty constructor,
     * only the data comes back from the bundle, so save does nothing and onBackPressed returns
     * false.
     */
    @SuppressLint("ValidFragment")
    public CustomRepeatFragment(Delegate delegate, EventRepeatViewData data) {
        mDelegate = delegate;
        mViewData = data;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_event_custom_repeat, container, false);
        // Takes the data stored by onSaveInstanceState under the same key, replacing what the
        // constructor set.
        if (savedInstanceState != null) {
            mViewData = (EventRepeatViewData) savedInstanceState.getSerializable("event_repeat");
        }
        ButterKnife.bind(this, mRootView);
        mTitleBar.setTitle(R.string.Calendar_Edit_CustomRepeat);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        mTitleBar.addAction(new CommonTitleBar.TextAction(getString(R.string.Calendar_Common_Save)) {
            @Override
            public void performAction(View view) {
                // The rule is written only when both the data and the delegate exist.
                if (mViewData != null && mDelegate != null) {
                    mViewData.setCustomRRule(buildRule());
                    mDelegate.onSave(mViewData);
                }
            }
        });

        // The adapter maps a wheel row to its number, so row 0 is 1; showData's setCurrentItem(0)
        // therefore matches mInterval = 1.
        final CustomNumericWheelAdapter numAdapter = new CustomNumericWheelAdapter(1, 99);
        mRepeatNumWheelView.setAdapter(numAdapter);
        mRepeatNumWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mInterval = numAdapter.getValue(index);
                showRule();
            }
        });
        mRepeatFreUnitWheelView.setAdapter(new StringWheelAdapter(Arrays.asList(getResources().getStringArray(R.array.custom_repeat_units))));
        mRepeatFreUnitWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // A new unit can switch the bottom panel as well as change the rule text.
                mFrequency = index;
                showPanel();
                showRule();
            }
        });
        mBottomContainer.setOnCheckedListener(new OnCustomRepeatListener() {
            @Override
            public void onDateModeSelected() {
                mDateMode = true;
                showRule();
            }

            @Override
            public void onWeekModeSelected() {
                mDateMode = false;
                showRule();
            }

            @Override
            public void onWeekdayChecked(int weekday) {
                mWeekdays.add(weekday);
                showRule();
            }

            @Override
            public void onWeekdayUnchecked(int weekday) {
                mWeekdays.remove(weekday);
                showRule();
            }

            @Override
            public void onMonthDayChecked(int monthDay) {
                mMonthDays.add(monthDay);
                showRule();
            }

            @Override
            public void onMonthDayUnchecked(int monthDay) {
                mMonthDays.remove(monthDay);
                showRule();
            }

            // Left empty: the rule text is built here from this page's own state rather than taken
            // from the panel.
            @Override
            public void onDescriptionChanged(String description) {
            }

            @Override
            public void onWeekNoChanged(String weekNo) {
                mWeekNo = weekNo;
                showRule();
            }

            @Override
            public void onWeekdayChanged(String weekday) {
                mWeekday = weekday;
                showRule();
            }
        });
        showData();
        return mRootView;
    }

    /** The page is shown again for the editor's current repeat data. */
    public void refreshData(EventRepeatViewData data) {
        mViewData = data;
        // Before onCreateView the data is only stored; onCreateView's own showData call shows it
        // later.
        if (mBottomContainer != null) {
            showData();
        }
    }

    /**
     * Resets the choice to every 1 week in date mode, with no weekdays or month days, then puts
     * the wheels and the panel in line with it. The event's start, in seconds, becomes the panel's
     * event date.
     */
    private void showData() {
        mInterval = 1;
        mFrequency = 1;
        mDateMode = true;
        mWeekdays.clear();
        mMonthDays.clear();
        mRepeatNumWheelView.setCurrentItem(0);
        mRepeatFreUnitWheelView.setCurrentItem(mFrequency);
        mBottomContainer.reset();
        if (mViewData != null) {
            CalendarDate date = new CalendarDate();
            date.setTimeInSeconds(mViewData.getStartTime());
            mBottomContainer.setEventDate(date);
        }
        showPanel();
        showRule();
    }

    /**
     * Only weekly and monthly use the bottom panel; daily and yearly hide it with GONE so it takes
     * no space.
     */
    private void showPanel() {
        if (mFrequency == 1) {
            mBottomContainer.setVisibility(View.VISIBLE);
            mBottomContainer.showWeekly();
        } else if (mFrequency == 2) {
            mBottomContainer.setVisibility(View.VISIBLE);
            mBottomContainer.showMonthly();
        } else {
            mBottomContainer.setVisibility(View.GONE);
        }
    }

    private void showRule() {
        mTvRepeatRule.setText(RepeatModeUtils.getRuleDescription(buildRule()));
    }

    /** The RRULE of the current choice, e.g. FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE. */
    String buildRule() {
        StringBuilder rule = new StringBuilder("FREQ=").append(FREQUENCIES[mFrequency]).append(";INTERVAL=").append(mInterval);
        if (mFrequency == 1 && !mWeekdays.isEmpty()) {
            rule.append(";BYDAY=");
            boolean first = true;
            for (int weekday : mWeekdays) {
                rule.append(first ? "" : ",").append(WEEKDAYS[weekday]);
                first = false;
            }
        } else if (mFrequency == 2) {
            if (mDateMode && !mMonthDays.isEmpty()) {
                rule.append(";BYMONTHDAY=");
                boolean first = true;
                for (int day : mMonthDays) {
                    rule.append(first ? "" : ",").append(day);
                    first = false;
                }
            } else if (!mDateMode && mWeekNo != null && mWeekday != null) {
                // The wheel texts are turned back into rows by their position in the string
                // arrays. For example, week row 4 and weekday row 5 give BYDAY=-1FR; a text found
                // in neither array adds no BYDAY.
                int no = Arrays.asList(getResources().getStringArray(R.array.week_no)).indexOf(mWeekNo);
                int day = Arrays.asList(getResources().getStringArray(R.array.weekly)).indexOf(mWeekday);
                if (no >= 0 && day >= 0) {
                    rule.append(";BYDAY=").append(WEEK_NUMBERS[no]).append(WEEKDAYS[day]);
                }
            }
        }
        return rule.toString();
    }

    private void back() {
        if (mDelegate != null) {
            mDelegate.onBackPressed();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false when there is no delegate, leaving the back press to the caller.
        if (mDelegate == null) {
            return false;
        }
        back();
        return true;
    }

    /**
     * Only the repeat data is kept; the wheel and panel choices are rebuilt from defaults by
     * showData.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("event_repeat", mViewData);
    }
}
