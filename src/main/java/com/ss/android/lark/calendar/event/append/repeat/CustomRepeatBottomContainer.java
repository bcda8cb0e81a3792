/*
 * Lays out the custom-repeat choices for an event: a weekday grid, a month-day grid, and two
 * wheels that pick a week number and a weekday for monthly repetition. After inflation,
 * ButterKnife binds the child views and initViews builds the adapters and click and scroll
 * handlers. A grid tap toggles a position, then collectSelection walks all positions, reports each
 * through an OnConsume that converts grid indexes to the listener's numbering, and sends a text
 * summary. Wheel scrolls store the chosen strings and notifyResult passes them on. dateMode
 * remembers which monthly tab was last chosen so showMonthly can report the matching mode.
 */
package com.ss.android.lark.calendar.event.append.repeat;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.event.append.widget.pickerview.OnItemSelectedListener;
import com.ss.android.lark.calendar.event.append.widget.pickerview.WheelView;
import com.ss.android.lark.calendar.event.append.widget.pickerview.adapter.StringWheelAdapter;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.impl.R2;
import com.ss.android.lark.calendar.utils.ResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CustomRepeatBottomContainer extends FrameLayout {

    @BindView(R2.id.c_append_custom_weekly)
    GridView mCustomRepeatWeekly;

    @BindView(R2.id.c_append_custom_monthly)
    GridView mCustomRepeatMonthly;

    @BindView(R2.id.c_append_monthly_tab_container)
    View mMonthlyTabContainer;

    @BindView(R2.id.c_append_switch_date)
    TextView mSwitchDate;

    @BindView(R2.id.c_append_switch_week)
    TextView mSwitchWeek;

    @BindView(R2.id.c_append_choose_date_view_group)
    ViewGroup mChooseRepeatWeeksViewGroup;

    @BindView(R2.id.c_append_repeat_week_no_wheel_view)
    WheelView mRepeatWeekNoWheelView;

    @BindView(R2.id.c_append_repeat_weeks_wheel_view)
    WheelView mRepeatWeeksWheelView;

    private WeeklyGridAdapter weeklyAdapter;
    private MonthlyGridAdapter monthlyAdapter;

    private String[] dayNames;
    /**
     * True while the month-day grid tab is active, false while the week-number and weekday wheels
     * are shown; only the two tab click handlers change it.
     */
    private boolean dateMode = true; // 记录月中每一天的模式

    private StringWheelAdapter weeksAdapter;
    private StringWheelAdapter weekNoAdapter;
    /**
     * Text of the current weekday wheel item; selectedWeekNo below holds the week-number wheel's
     * text. Both start from item 1 in initViews and return to it in reset.
     */
    private String selectedWeeks;
    private String selectedWeekNo;

    /**
     * May stay null: collectSelection and notifyResult return early without it, and the OnConsume
     * objects are reached only from collectSelection after that check.
     */
    private OnCustomRepeatListener repeatListener;

    public CustomRepeatBottomContainer(@NonNull Context context) {
        super(context);
    }

    public CustomRepeatBottomContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Checks the grid cells that match the event's own date, if the adapters already exist.
     */
    public void setEventDate(CalendarDate date) {
        if (weeklyAdapter != null) {
            // Moves weekday value 1 to the last cell and value 2 to the first: 1 gives (0+6)%7 =
            // 6, 2 gives 0, 7 gives 5. weeklyConsume turns the index back with (index+1)%7, so the
            // value 2 at index 0 is reported as 1.
            int checked = (date.getWeekDay() - 1 + 6) % 7;
            weeklyAdapter.setSelectedPosition(checked);
            weeklyAdapter.onPositionChanged(checked);
        }
        if (monthlyAdapter != null) {
            // Month day 15 goes to position 14, and monthlyConsume reports it again as 15.
            int checked = date.getMonthDay() - 1;
            monthlyAdapter.setSelectedPosition(checked);
            monthlyAdapter.onPositionChanged(checked);
        }
    }

    /**
     * Clears both grids and moves both wheels back to item 1 without telling the listener. It
     * reads weeksAdapter, so it needs onFinishInflate to have run first.
     */
    public void reset() {
        if (weeklyAdapter != null) {
            weeklyAdapter.clearChecked();
        }
        if (monthlyAdapter != null) {
            monthlyAdapter.clearChecked();
        }
        if (mRepeatWeekNoWheelView != null) {
            mRepeatWeekNoWheelView.setCurrentItem(1);
        }
        if (mRepeatWeeksWheelView != null) {
            mRepeatWeeksWheelView.setCurrentItem(1);
        }
        selectedWeeks = weeksAdapter.getString(1);
        selectedWeekNo = weekNoAdapter.getString(1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to come before initViews, which uses every bound view.
        ButterKnife.bind(this, this);
        initViews();
    }

    /**
     * Hides the monthly tabs and sends the current weekday selection to the listener.
     */
    public void showWeekly() {
        mCustomRepeatWeekly.setVisibility(View.VISIBLE);
        mMonthlyTabContainer.setVisibility(View.GONE);
        collectSelection(weeklyAdapter, weeklyConsume);
    }

    public void showMonthly() {
        // 要区分展示的是每月几号 还是 第几周的周几
        mMonthlyTabContainer.setVisibility(View.VISIBLE);
        mCustomRepeatWeekly.setVisibility(View.GONE);
        // Shows whichever monthly mode was last picked and sends its current values, as the tab
        // click handlers do.
        if (dateMode) {
            collectSelection(monthlyAdapter, monthlyConsume);

            if (repeatListener != null) {
                repeatListener.onDateModeSelected();
            }
        } else {
            notifyResult();
            if (repeatListener != null) {
                repeatListener.onWeekModeSelected();
            }
        }
    }

    public void setOnCheckedListener(OnCustomRepeatListener onCheckedListener) {
        this.repeatListener = onCheckedListener;
    }

    private void initViews() {
        weeklyAdapter = new WeeklyGridAdapter(getContext(), 3, (int) getResources().getDimension(R.dimen.dp_225));
        mCustomRepeatWeekly.setAdapter(weeklyAdapter);
        mCustomRepeatWeekly.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped cell, then rebuilds the whole selection rather than reporting
                // only this cell.
                weeklyAdapter.onPositionChanged(position);
                collectSelection(weeklyAdapter, weeklyConsume);
            }
        });

        // Labels that monthlyConsume.format uses in place of the numeric cell text.
        this.dayNames = getContext().getResources().getStringArray(R.array.custom_repeat_days);
        monthlyAdapter = new MonthlyGridAdapter(getContext(), 7, (int) getResources().getDimension(R.dimen.dp_250));
        mCustomRepeatMonthly.setAdapter(monthlyAdapter);
        mCustomRepeatMonthly.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                monthlyAdapter.onPositionChanged(position);
                collectSelection(monthlyAdapter, monthlyConsume);
            }
        });

        mSwitchDate.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // Highlights the date tab and dims the week tab; the week handler below does the
                // reverse.
                mSwitchDate.setTextColor(ResUtil.getColor(R.color.lkui_blue_6));
                mSwitchWeek.setTextColor(ResUtil.getColor(R.color.lkui_grey_4));
                mCustomRepeatMonthly.setVisibility(View.VISIBLE);
                collectSelection(monthlyAdapter, monthlyConsume);
                mChooseRepeatWeeksViewGroup.setVisibility(View.GONE);
                // The mode is stored only after the grid selection has been reported.
                dateMode = true;

                if (repeatListener != null) {
                    repeatListener.onDateModeSelected();
                }
            }
        });

        mSwitchWeek.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                mSwitchDate.setTextColor(ResUtil.getColor(R.color.lkui_grey_4));
                mSwitchWeek.setTextColor(ResUtil.getColor(R.color.lkui_blue_6));
                mCustomRepeatMonthly.setVisibility(View.GONE);
                mChooseRepeatWeeksViewGroup.setVisibility(View.VISIBLE);
                notifyResult();
                dateMode = false;

                if (repeatListener != null) {
                    repeatListener.onWeekModeSelected();
                }
            }
        });

        mRepeatWeekNoWheelView.setLineSpacingMultiplier(3);
        mRepeatWeekNoWheelView.setTextColorCenter(getContext().getResources().getColor(R.color.lkui_grey_8));
        // The week-number wheel starts at index 1, the same index reset and the seeding at the end
        // of this method use.
        weekNoAdapter = new StringWheelAdapter(Arrays.asList(ResUtil.getStringArray(R.array.week_no)));
        mRepeatWeekNoWheelView.setAdapter(weekNoAdapter);
        mRepeatWeekNoWheelView.setCurrentItem(1);
        // Each wheel stop stores the new text and sends both wheel values to the listener at once.
        OnItemSelectedListener noItemSelectedListener = new OnItemSelectedListener() {
            @Override public void onItemSelected(int index) {
                selectedWeekNo = weekNoAdapter.getString(index);
                notifyResult();
            }
        };
        mRepeatWeekNoWheelView.setOnItemSelectedListener(noItemSelectedListener);

        mRepeatWeeksWheelView.setLineSpacingMultiplier(3);
        mRepeatWeeksWheelView.setTextColorCenter(getContext().getResources().getColor(R.color.lkui_grey_8));
        weeksAdapter = new StringWheelAdapter(Arrays.asList(ResUtil.getStringArray(R.array.weekly)));
        mRepeatWeeksWheelView.setAdapter(weeksAdapter);
        mRepeatWeeksWheelView.setCurrentItem(1);
        OnItemSelectedListener daysItemSelectedListener = new OnItemSelectedListener() {
            @Override public void onItemSelected(int index) {
                selectedWeeks = weeksAdapter.getString(index);
                notifyResult();
            }
        };
        mRepeatWeeksWheelView.setOnItemSelectedListener(daysItemSelectedListener);

        // Seeds both strings so notifyResult has values before any wheel has been scrolled.
        selectedWeeks = weeksAdapter.getString(1);
        selectedWeekNo = weekNoAdapter.getString(1);
    }

    /**
     * Converts a grid index into listener calls in that grid's numbering, and formats a cell's
     * text for the summary.
     */
    interface OnConsume {
        void onItemChecked(boolean check, int index);

        String format(String origin);
    }

    private OnConsume weeklyConsume = new OnConsume() {
        @Override
        public void onItemChecked(boolean checked, int index) {
            // Only indexes 0 to 6 are reported; any other cell is skipped.
            if (index < 0 || index >= 7) {
                return;
            }
            if (checked) {
                // Index 6 is reported as 0 and index 0 as 1.
                repeatListener.onWeekdayChecked((index + 1) % 7);
            } else {
                repeatListener.onWeekdayUnchecked((index + 1) % 7);
            }
        }

        @Override
        public String format(String origin) {
            return origin;
        }
    };

    private OnConsume monthlyConsume = new OnConsume() {
        @Override
        public void onItemChecked(boolean checked, int index) {
            if (checked) {
                // Grid positions are zero-based and month days start at 1, so position 0 is
                // reported as day 1.
                repeatListener.onMonthDayChecked(index + 1);
            } else {
                repeatListener.onMonthDayUnchecked(index + 1);
            }
        }

        @Override
        public String format(String origin) {
            // Treats the cell text as a 1-based number: "3" becomes dayNames[2]. Text that isn't a
            // number, or is out of range, is returned unchanged, and the parse exception is
            // dropped.
            try {
                int i = Integer.parseInt(origin) - 1;
                if (i >= 0 && i < dayNames.length) {
                    return dayNames[i];
                }
            } catch (Exception ignore) {
            }
            return origin;
        }
    };

    private void notifyResult() {
        if (repeatListener != null){
            // The summary joins the two wheel texts with no separator.
            repeatListener.onDescriptionChanged(selectedWeekNo + selectedWeeks);
            repeatListener.onWeekNoChanged(selectedWeekNo);
            repeatListener.onWeekdayChanged(selectedWeeks);
        }
    }

    /**
     * Reports every position of the adapter, checked or not, so the listener's state matches the
     * grid in full, then sends a summary of only the checked cells.
     */
    private void collectSelection(CustomRepeatGridAdapter adapter, OnConsume consume) {
        if (repeatListener == null) {
            return;
        }
        int count = adapter.getCount();
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (adapter.isChecked(i)) {
                selected.add(i);
                consume.onItemChecked(true, i);
            } else {
                consume.onItemChecked(false, i);
            }
        }
        Collections.sort(selected);

        // Each checked cell's text is followed by a space: checked positions 0 and 2 give "A B "
        // with a trailing space. With nothing checked, the summary is an empty string.
        StringBuilder selectDes = new StringBuilder();
        for (int i : selected) {
            // Without a consume, the raw cell text is used.
            if (consume != null) {
                selectDes.append(consume.format(adapter.getItemText(i))).append(" ");
            } else {
                selectDes.append(adapter.getItemText(i)).append(" ");
            }
        }
        repeatListener.onDescriptionChanged(selectDes.toString());
    }
}
