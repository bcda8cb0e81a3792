/*
 * Fills and clears the view fields of a CalendarMessageContentHolder: the constructor looks up
 * each required id under source and writes the view into the matching public field of target, and
 * unbind sets every one of those fields back to null and drops target. The two calls form a
 * one-shot pair, and the object cannot be reused after unbind.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;

/**
 * T lets a subclass of the holder be bound with the same fields, and target is protected so a
 * subclass binding can reach it after calling this constructor.
 */
public class CalendarMessageContentHolder_ViewBinding<T extends CalendarMessageContentHolder> implements Unbinder {
  protected T target;

  /**
   * Must run on the main thread. Each lookup throws IllegalStateException naming the field from
   * its description string when the id is absent under source or the view is not of the requested
   * class, so the first failure stops binding and the fields after it stay unset.
   */
  @UiThread
  public CalendarMessageContentHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mEventTitle = Utils.findRequiredViewAsType(source, R.id.event_title, "field 'mEventTitle'", TextView.class);
    target.mEventSummary = Utils.findRequiredViewAsType(source, R.id.value_summary, "field 'mEventSummary'", TextView.class);
    target.mOptionalAttendee = Utils.findRequiredViewAsType(source, R.id.optional_attendee, "field 'mOptionalAttendee'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.value_time, "field 'mTime'", TextView.class);
    target.mTimeConflict = Utils.findRequiredViewAsType(source, R.id.time_conflict, "field 'mTimeConflict'", TextView.class);
    // Containers are fetched as plain View, so any view type satisfies these ids.
    target.mMeetingRoomContainer = Utils.findRequiredView(source, R.id.meeting_room, "field 'mMeetingRoomContainer'");
    target.mMeetingRoom = Utils.findRequiredViewAsType(source, R.id.value_meeting_room, "field 'mMeetingRoom'", TextView.class);
    target.mLocationContainer = Utils.findRequiredView(source, R.id.location, "field 'mLocationContainer'");
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.value_location, "field 'mLocation'", TextView.class);
    target.mAttendeeContainer = Utils.findRequiredView(source, R.id.attendee, "field 'mAttendeeContainer'");
    // The attendee value must be a LinkEmojiTextView, not merely any TextView.
    target.mAttendees = Utils.findRequiredViewAsType(source, R.id.value_attendee, "field 'mAttendees'", LinkEmojiTextView.class);
    target.mDescriptionContainer = Utils.findRequiredView(source, R.id.description, "field 'mDescriptionContainer'");
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.value_description, "field 'mDescription'", TextView.class);
    target.mAccept = Utils.findRequiredViewAsType(source, R.id.event_accept, "field 'mAccept'", TextView.class);
    target.mDecline = Utils.findRequiredViewAsType(source, R.id.event_decline, "field 'mDecline'", TextView.class);
    target.mTentative = Utils.findRequiredViewAsType(source, R.id.event_tentative, "field 'mTentative'", TextView.class);
    target.mEventActions = Utils.findRequiredView(source, R.id.event_actions, "field 'mEventActions'");
    target.mRepeatContainer = Utils.findRequiredView(source, R.id.repeat, "field 'mRepeatContainer'");
    target.mRepeat = Utils.findRequiredViewAsType(source, R.id.value_repeat, "field 'mRepeat'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEventTitle = null;
    target.mEventSummary = null;
    target.mOptionalAttendee = null;
    target.mTime = null;
    target.mTimeConflict = null;
    target.mMeetingRoomContainer = null;
    target.mMeetingRoom = null;
    target.mLocationContainer = null;
    target.mLocation = null;
    target.mAttendeeContainer = null;
    target.mAttendees = null;
    target.mDescriptionContainer = null;
    target.mDescription = null;
    target.mAccept = null;
    target.mDecline = null;
    target.mTentative = null;
    target.mEventActions = null;
    target.mRepeatContainer = null;
    target.mRepeat = null;

    this.target = null;
  }
}
