/*
 * ButterKnife binding for EventAttendeeContainer. The constructor looks up seven views by id
 * inside source and writes them into the target's package-private fields. unbind clears those
 * fields and the target reference.
 */
package com.ss.android.lark.calendar.event.append;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;

public class EventAttendeeContainer_ViewBinding<T extends EventAttendeeContainer> implements Unbinder {
  protected T target;

  @UiThread
  public EventAttendeeContainer_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent from source or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.mIvInviteAttendeeIcon = Utils.findRequiredViewAsType(source, R.id.iv_invite_attendee_icon, "field 'mIvInviteAttendeeIcon'", ImageView.class);
    target.mIvAddIcon = Utils.findRequiredViewAsType(source, R.id.iv_invite_attendee, "field 'mIvAddIcon'", ImageView.class);
    target.mTvInviteAttendee = Utils.findRequiredViewAsType(source, R.id.tv_invite_attendee, "field 'mTvInviteAttendee'", TextView.class);
    target.mTvAttendeeCount = Utils.findRequiredViewAsType(source, R.id.tv_invite_attendee_count, "field 'mTvAttendeeCount'", TextView.class);
    target.mLlAttendeeHeads = Utils.findRequiredViewAsType(source, R.id.ll_attendee_heads, "field 'mLlAttendeeHeads'", ViewGroup.class);
    target.mLlAttendeeHeadsContainer = Utils.findRequiredViewAsType(source, R.id.ll_attendee_heads_container, "field 'mLlAttendeeHeadsContainer'", ViewGroup.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_invite_attendee_arrow, "field 'mIvArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvInviteAttendeeIcon = null;
    target.mIvAddIcon = null;
    target.mTvInviteAttendee = null;
    target.mTvAttendeeCount = null;
    target.mLlAttendeeHeads = null;
    target.mLlAttendeeHeadsContainer = null;
    target.mIvArrow = null;

    // Dropping the target reference here is what makes any later unbind fail the check above.
    this.target = null;
  }
}
