/*
 * Binds the views of an inflated calendar-days layout into the fields of a CalendarDaysView and
 * wires five clickable views to the target's handler methods. The constructor looks up each view
 * by resource id under the given root, casts it to the field's type and stores it. The five
 * clicked views are also kept in this binding so their listeners can be removed later. unbind
 * reverses all of this: it nulls every target field, clears each listener and drops the target,
 * and it may run only once per binding.
 */
package com.ss.android.lark.calendar.calendarView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.calendarView.dayview.DayViewHeaderViewPager;
import com.ss.android.lark.calendar.calendarView.list.view.ListCalendarView;
import com.ss.android.lark.calendar.calendarView.list.view.ListCalendarWeekIndicator;
import com.ss.android.lark.calendar.calendarView.month.view.MonthContainViewPager;
import com.ss.android.lark.calendar.impl.R;

public class CalendarDaysView_ViewBinding<T extends CalendarDaysView> implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null target is how a second unbind is
     * detected.
     */
    protected T target;
    /**
     * These five keep the views that received click listeners, apart from the target's fields, so
     * unbind can still reach them after it nulls those fields; the drawer button has no target
     * field at all.
     */
    private View calendarMonthView;
    private View appendViewContainer;
    private View switchCalendarViewButton;
    private View calendarSettingView;
    private View openCalendarDrawerView;

    /**
     * Must run on the main thread because it touches views. source is the root the ids are
     * searched under, and a missing id or a view of the wrong class makes the lookup throw rather
     * than leave a field null.
     */
    @UiThread
    public CalendarDaysView_ViewBinding(final T t, View source) {
        this.target = t;

        t.mCalendarThreeOneDayLayout = Utils.findRequiredViewAsType(source, R.id.calendar_three_one_day_layout, "field 'mCalendarThreeOneDayLayout'", ViewGroup.class);
        t.mViewPager = Utils.findRequiredViewAsType(source, R.id.calendar_days_view_pager, "field 'mViewPager'", CalendarDaysViewPager.class);
        t.mDayViewHeaderViewPager = Utils.findRequiredViewAsType(source, R.id.calendar_day_view_header_pager, "field 'mDayViewHeaderViewPager'", DayViewHeaderViewPager.class);
        // The description text only feeds the exception message raised when the id is not found,
        // which is why it names both the field and the handler.
        View view = Utils.findRequiredView(source, R.id.calendar_month, "field 'mMonthView' and method 'onClickCalendarMonth'");
        t.mMonthView = Utils.castView(view, R.id.calendar_month, "field 'mMonthView'", TextView.class);
        calendarMonthView = view;
        // The debouncing listener drops clicks that follow too quickly after the previous one, so
        // a rapid double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                t.onClickCalendarMonth();
            }
        });
        view = Utils.findRequiredView(source, R.id.append_view_container, "field 'mCalendarAppendView' and method 'openAppendEvent'");
        t.mCalendarAppendView = Utils.castView(view, R.id.append_view_container, "field 'mCalendarAppendView'", CalendarAppendView.class);
        appendViewContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                t.openAppendEvent();
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_calendar_view, "field 'mOpenCalendarList' and method 'switchCalendarView'");
        t.mOpenCalendarList = Utils.castView(view, R.id.switch_calendar_view, "field 'mOpenCalendarList'", ImageView.class);
        switchCalendarViewButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                t.switchCalendarView();
            }
        });
        view = Utils.findRequiredView(source, R.id.calendar_setting, "field 'mOpenCalendarSetting' and method 'calendarSetting'");
        t.mOpenCalendarSetting = Utils.castView(view, R.id.calendar_setting, "field 'mOpenCalendarSetting'", ImageView.class);
        calendarSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                t.calendarSetting();
            }
        });
        t.mListCalendarLayout = Utils.findRequiredViewAsType(source, R.id.list_calendar_layout, "field 'mListCalendarLayout'", ViewGroup.class);
        t.mWeekIndicatorContainer = Utils.findRequiredViewAsType(source, R.id.calendar_list_week_indicator, "field 'mWeekIndicatorContainer'", ListCalendarWeekIndicator.class);
        t.mListCalendarView = Utils.findRequiredViewAsType(source, R.id.list_calendar_container, "field 'mListCalendarView'", ListCalendarView.class);
        t.mMonthCalendarLayout = Utils.findRequiredViewAsType(source, R.id.month_calendar_layout, "field 'mMonthCalendarLayout'", ViewGroup.class);
        t.mMonthContainViewPager = Utils.findRequiredViewAsType(source, R.id.month_container_view_pager, "field 'mMonthContainViewPager'", MonthContainViewPager.class);
        // The drawer button is looked up only to attach its click handler, so its error text names
        // just the method.
        view = Utils.findRequiredView(source, R.id.open_calendar_drawer, "method 'onOpenDrawer'");
        openCalendarDrawerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                t.onOpenDrawer();
            }
        });
    }

    /**
     * Subclasses that override this must call it, as CallSuper marks; a second call throws because
     * the target is already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling the target's fields first releases its references to the bound views.
            t.mCalendarThreeOneDayLayout = null;
            t.mViewPager = null;
            t.mDayViewHeaderViewPager = null;
            t.mMonthView = null;
            t.mCalendarAppendView = null;
            t.mOpenCalendarList = null;
            t.mOpenCalendarSetting = null;
            t.mListCalendarLayout = null;
            t.mWeekIndicatorContainer = null;
            t.mListCalendarView = null;
            t.mMonthCalendarLayout = null;
            t.mMonthContainViewPager = null;
            // Listeners are removed through this binding's own references because the target
            // fields were just cleared and the drawer button never had one.
            this.calendarMonthView.setOnClickListener(null);
            this.calendarMonthView = null;
            this.appendViewContainer.setOnClickListener(null);
            this.appendViewContainer = null;
            this.switchCalendarViewButton.setOnClickListener(null);
            this.switchCalendarViewButton = null;
            this.calendarSettingView.setOnClickListener(null);
            this.calendarSettingView = null;
            this.openCalendarDrawerView.setOnClickListener(null);
            this.openCalendarDrawerView = null;
            // Clearing the target last marks the binding as used for the null check above.
            this.target = null;
        }
    }
}
