/*
 * ButterKnife binding for AppendEventDetailView. The constructor looks up each bound field's view
 * in source by id and casts it, throwing if a view is missing or of the wrong type. unbind nulls
 * those fields and then the target, so bindings can be cleared exactly once.
 */
package com.ss.android.lark.calendar.event.append;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.calendarView.widget.SearchBar;
import com.ss.android.lark.calendar.impl.R;

public class AppendEventDetailView_ViewBinding<T extends AppendEventDetailView> implements Unbinder {
  protected T target;

  /**
   * source must contain every id below, each with a compatible type; for example, R.id.ll_content
   * must be a ViewGroup.
   */
  @UiThread
  public AppendEventDetailView_ViewBinding(T target, View source) {
    this.target = target;

    target.mEventFeatureContainer = Utils.findRequiredViewAsType(source, R.id.event_feature_container, "field 'mEventFeatureContainer'", EventFeatureContainer.class);
    target.mEventTimeContainer = Utils.findRequiredViewAsType(source, R.id.event_time_container, "field 'mEventTimeContainer'", EventTimeContainer.class);
    target.mEventCalendarContainer = Utils.findRequiredViewAsType(source, R.id.event_calendar_container, "field 'mEventCalendarContainer'", EventCalendarContainer.class);
    target.mEventReminderContainer = Utils.findRequiredViewAsType(source, R.id.event_reminder_container, "field 'mEventReminderContainer'", EventReminderContainer.class);
    target.mEventAttendeeContainer = Utils.findRequiredViewAsType(source, R.id.event_attendee_container, "field 'mEventAttendeeContainer'", EventAttendeeContainer.class);
    target.mEventLocationContainer = Utils.findRequiredViewAsType(source, R.id.event_location_container, "field 'mEventLocationContainer'", EventLocationContainer.class);
    target.mEventMeetingRoomContainer = Utils.findRequiredViewAsType(source, R.id.event_boardroom_container, "field 'mEventMeetingRoomContainer'", EventMeetingroomContainer.class);
    target.mSearchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchBar'", SearchBar.class);
    target.mEventRepeatContainer = Utils.findRequiredViewAsType(source, R.id.event_repeat_container, "field 'mEventRepeatContainer'", EventRepeatContainer.class);
    target.mEventDescriptionContainer = Utils.findRequiredViewAsType(source, R.id.event_description_container, "field 'mEventDescriptionContainer'", EventDescriptionContainer.class);
    // Typed as a plain View, so only its presence is checked.
    target.mSummaryTimeDivider = Utils.findRequiredView(source, R.id.summary_time_divider, "field 'mSummaryTimeDivider'");
    target.mContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mContent'", ViewGroup.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEventFeatureContainer = null;
    target.mEventTimeContainer = null;
    target.mEventCalendarContainer = null;
    target.mEventReminderContainer = null;
    target.mEventAttendeeContainer = null;
    target.mEventLocationContainer = null;
    target.mEventMeetingRoomContainer = null;
    target.mSearchBar = null;
    target.mEventRepeatContainer = null;
    target.mEventDescriptionContainer = null;
    target.mSummaryTimeDivider = null;
    target.mContent = null;

    // Dropping the target reference marks the binding as cleared for the check above.
    this.target = null;
  }
}
