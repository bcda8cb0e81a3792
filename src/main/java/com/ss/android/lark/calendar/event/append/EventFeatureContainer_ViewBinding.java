/*
 * Binds the EventFeatureContainer fields to views in its inflated layout and releases them again.
 * The constructor looks up each view by id in source and assigns it, cast to the declared type,
 * straight into the target's package-private fields. unbind clears the same twelve fields and then
 * drops the target, so a second unbind throws.
 */
package com.ss.android.lark.calendar.event.append;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;

public class EventFeatureContainer_ViewBinding<T extends EventFeatureContainer> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how unbind detects a repeated call.
   */
  protected T target;

  @UiThread
  public EventFeatureContainer_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvEventReminder = Utils.findRequiredViewAsType(source, R.id.iv_event_reminder, "field 'mIvEventReminder'", ImageView.class);
    target.mLlReminder = Utils.findRequiredViewAsType(source, R.id.ll_reminder, "field 'mLlReminder'", ViewGroup.class);
    target.mIvEventLocation = Utils.findRequiredViewAsType(source, R.id.iv_event_location, "field 'mIvEventLocation'", ImageView.class);
    target.mLlLocation = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'mLlLocation'", ViewGroup.class);
    target.mIvEventMeetingRoom = Utils.findRequiredViewAsType(source, R.id.iv_event_meeting_room, "field 'mIvEventMeetingRoom'", ImageView.class);
    target.mLlMeetingRoom = Utils.findRequiredViewAsType(source, R.id.ll_meeting_room, "field 'mLlMeetingRoom'", ViewGroup.class);
    target.mIvEventRepeat = Utils.findRequiredViewAsType(source, R.id.iv_event_repeat, "field 'mIvEventRepeat'", ImageView.class);
    target.mLlRepeat = Utils.findRequiredViewAsType(source, R.id.ll_repeat, "field 'mLlRepeat'", ViewGroup.class);
    target.mIvEventDescription = Utils.findRequiredViewAsType(source, R.id.iv_event_description, "field 'mIvEventDescription'", ImageView.class);
    target.mLlDescription = Utils.findRequiredViewAsType(source, R.id.ll_description, "field 'mLlDescription'", ViewGroup.class);
    target.mIvEventDelete = Utils.findRequiredViewAsType(source, R.id.iv_event_delete, "field 'mIvEventDelete'", ImageView.class);
    target.mLlDeLete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'mLlDeLete'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvEventReminder = null;
    target.mLlReminder = null;
    target.mIvEventLocation = null;
    target.mLlLocation = null;
    target.mIvEventMeetingRoom = null;
    target.mLlMeetingRoom = null;
    target.mIvEventRepeat = null;
    target.mLlRepeat = null;
    target.mIvEventDescription = null;
    target.mLlDescription = null;
    target.mIvEventDelete = null;
    target.mLlDeLete = null;

    this.target = null;
  }
}
