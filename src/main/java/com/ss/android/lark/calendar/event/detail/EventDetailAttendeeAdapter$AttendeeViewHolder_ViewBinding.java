/*
 * Binds the attendee row holder's avatar image, status marker and avatar container fields to views
 * found by id in the row, and nulls them on unbind. A second unbind throws IllegalStateException
 * because the target reference is cleared on the first.
 */
package com.ss.android.lark.calendar.event.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.calendar.event.detail.widget.AttendeeStatusView;
import com.ss.android.lark.calendar.impl.R;

public class EventDetailAttendeeAdapter$AttendeeViewHolder_ViewBinding<T extends EventDetailAttendeeAdapter.AttendeeViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public EventDetailAttendeeAdapter$AttendeeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or wrong view type throws, and the message names the
    // field.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", SelectableRoundedImageView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", AttendeeStatusView.class);
    target.mAvatarContainer = Utils.findRequiredViewAsType(source, R.id.avatar_container, "field 'mAvatarContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatar = null;
    target.mStatus = null;
    target.mAvatarContainer = null;

    this.target = null;
  }
}
