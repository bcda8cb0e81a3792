/*
 * Horizontal row of DateWeek cells, one per visible day, each given an equal share of the width by
 * layout weight. The number of cells comes through the DaysConfig protocol, which rebuilds the
 * children when the count changes; bindDates then writes consecutive dates and weekday names into
 * them and colors each by its position relative to a reference offset. Selection arrives through
 * the OnEventSelected protocol and is tracked by selectedIndex so at most one cell is highlighted.
 * Both protocols are registered in the constructors, so getProtocol can return them as soon as the
 * view exists.
 */
package com.ss.android.lark.calendar.calendarView.daysbar;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ss.android.lark.calendar.base.IProtocolProvider;
import com.ss.android.lark.calendar.base.ProtocolProviderHelper;
import com.ss.android.lark.calendar.calendarView.CalendarDate;
import com.ss.android.lark.calendar.calendarView.CalendarDaysContract;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.ResUtil;

public class DateWeekContainer extends LinearLayout implements IProtocolProvider {
    private String[] weekNames;
    private Typeface dateTypeface;
    private int numDays;
    /**
     * Index of the highlighted child, or -1 when none; reset whenever the children are rebuilt.
     */
    private int selectedIndex = -1;
    private ProtocolProviderHelper protocolHelper = new ProtocolProviderHelper();

    public DateWeekContainer(Context context) {
        super(context);
        initWeekNames(context);
    }

    public DateWeekContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWeekNames(context);
    }


    /**
     * Expects the children to exist already, so DaysConfig.setNumDays must have been called first;
     * with no children it does nothing.
     */
    public void bindDates(CalendarDate first, int firstPosOffset) {
        fillDates(first, firstPosOffset);
    }

    /**
     * Only cells inflated afterwards by ensureChildren pick up this typeface; existing cells keep
     * theirs.
     */
    public void setDateTypeface(Typeface typeface) {
        this.dateTypeface = typeface;
    }

    private void initWeekNames(Context context) {
        weekNames = context.getResources().getStringArray(R.array.weeks);
        registerListeners();
    }

    private void fillDates(CalendarDate first, int firstPosOffset) {
        CalendarDate calendarDate = first;
        DateWeek dayHeader;
        for (int i = 0; i < getChildCount(); ++i) {
            dayHeader = (DateWeek) getChildAt(i);
            dayHeader.setDate(String.valueOf(calendarDate.getMonthDay()));
            // getWeekDay is read as 1-based, so a value of 1 reads weekNames[0]; the weeks array
            // must hold an entry for every weekday value.
            dayHeader.setWeek(weekNames[calendarDate.getWeekDay() - 1]);
            setColorForOffset(dayHeader, firstPosOffset + i);
            calendarDate = calendarDate.addDay(1);
        }
    }

    /**
     * pos is the cell's offset from the reference cell: with firstPosOffset -2 and three cells,
     * positions -2, -1 and 0 give grey, grey and blue, and any positive position gives black date
     * text over grey weekday text.
     */
    private void setColorForOffset(DateWeek header, int pos) {
        if (pos == 0) {
            header.setDateColor(ResUtil.getColor(R.color.blue_4699ff));
            header.setWeekColor(ResUtil.getColor(R.color.blue_4699ff));
        } else if (pos < 0) {
            header.setDateColor(ResUtil.getColor(R.color.lkui_grey_4));
            header.setWeekColor(ResUtil.getColor(R.color.lkui_grey_4));
        } else {
            header.setDateColor(ResUtil.getColor(R.color.black));
            header.setWeekColor(ResUtil.getColor(R.color.lkui_grey_5));
        }
    }


    private void ensureChildren(Context context) {
        // Only rebuild the children when the number of days changes
        if (getChildCount() > 0 && getChildCount() == numDays) {
            return;
        }

        removeAllViews();
        // The removed children took any highlight with them, so the old index must not be reused.
        selectedIndex = -1;
        DateWeek dateWeek;
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < numDays; i++) {
            dateWeek = (DateWeek) inflater.inflate(R.layout.view_days_date_week, this, false);
            LinearLayout.LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1f;
            dateWeek.setLayoutParams(params);
            dateWeek.setDateTypeface(dateTypeface);
            dateWeek.hideDivider();

            addView(dateWeek);
        }
    }

    @Override
    public <T> T getProtocol(Class<? extends T> declaredClass) {
        return protocolHelper.getProvider(declaredClass);
    }

    private void registerListeners() {
        protocolHelper.register(CalendarDaysContract.OnEventSelected.class, new CalendarDaysContract.OnEventSelected() {
            @Override
            public void onSelected(int idx, int start, int end) {
                if (idx >= 0 && idx < getChildCount()) {
                    // Clearing the previous cell first keeps at most one cell highlighted; indexes
                    // outside the current children are ignored.
                    onUnselected();
                    ((DateWeek) getChildAt(idx)).setSelected(true);
                    selectedIndex = idx;
                }
            }

            @Override
            public void onUnselected() {
                if (selectedIndex != -1) {
                    ((DateWeek) getChildAt(selectedIndex)).setSelected(false);
                    selectedIndex = -1;
                }
            }
        });
        protocolHelper.register(CalendarDaysContract.DaysConfig.class, new CalendarDaysContract.DaysConfig() {
            @Override
            public void setNumDays(int numDays) {
                DateWeekContainer.this.numDays = numDays;
                ensureChildren(getContext());
            }
        });

    }
}
