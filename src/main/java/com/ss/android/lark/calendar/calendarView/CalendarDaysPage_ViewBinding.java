/*
 * Fills the page's eight view fields from an inflated view tree and clears them again, following
 * the ButterKnife binder pattern. The constructor looks up each view in source by id and casts it
 * to the field's type. findRequiredViewAsType throws if a view is missing or has the wrong type,
 * and names the field in its message. unbind nulls the same fields and then drops target, so a
 * second unbind throws.
 */
package com.ss.android.lark.calendar.calendarView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.base.OverScrollView;
import com.ss.android.lark.calendar.calendarView.daysbar.DateWeekContainer;
import com.ss.android.lark.calendar.calendarView.daysbar.DaysBar;
import com.ss.android.lark.calendar.calendarView.daysbar.EventChipsContainer;
import com.ss.android.lark.calendar.calendarView.dragdrop.EventChipsDragLayer;
import com.ss.android.lark.calendar.calendarView.gridline.CurrentTimeLine;
import com.ss.android.lark.calendar.calendarView.gridline.EventChipsViewLayer;
import com.ss.android.lark.calendar.calendarView.gridline.TimeLinesLayer;
import com.ss.android.lark.calendar.impl.R;

public class CalendarDaysPage_ViewBinding<T extends CalendarDaysPage> implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value is how unbind detects that it already
   * ran.
   */
  protected T target;

  /**
   * Runs on the UI thread, and source must contain every id looked up below.
   */
  @UiThread
  public CalendarDaysPage_ViewBinding(T target, View source) {
    this.target = target;

    target.mDateWeekContainer = Utils.findRequiredViewAsType(source, R.id.days_title, "field 'mDateWeekContainer'", DateWeekContainer.class);
    target.mTimeLine = Utils.findRequiredViewAsType(source, R.id.time_line_layer, "field 'mTimeLine'", TimeLinesLayer.class);
    target.mEventChipsDragLayer = Utils.findRequiredViewAsType(source, R.id.chips_drag_layer, "field 'mEventChipsDragLayer'", EventChipsDragLayer.class);
    target.mEventChipsViewLayer = Utils.findRequiredViewAsType(source, R.id.chips_layer, "field 'mEventChipsViewLayer'", EventChipsViewLayer.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.calendar_days_body, "field 'mScrollView'", OverScrollView.class);
    target.mEventChipsContainer = Utils.findRequiredViewAsType(source, R.id.all_day_event_container, "field 'mEventChipsContainer'", EventChipsContainer.class);
    target.mCurrentTime = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'mCurrentTime'", CurrentTimeLine.class);
    target.mDaysBar = Utils.findRequiredViewAsType(source, R.id.days_bar, "field 'mDaysBar'", DaysBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Checked before any field is touched, so a double unbind changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDateWeekContainer = null;
    target.mTimeLine = null;
    target.mEventChipsDragLayer = null;
    target.mEventChipsViewLayer = null;
    target.mScrollView = null;
    target.mEventChipsContainer = null;
    target.mCurrentTime = null;
    target.mDaysBar = null;

    this.target = null;
  }
}
