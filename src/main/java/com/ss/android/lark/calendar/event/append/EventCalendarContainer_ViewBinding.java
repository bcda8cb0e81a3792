/*
 * ButterKnife binding for EventCalendarContainer. The constructor resolves eleven views by id
 * inside source, each required and type-checked, and stores them in the target's fields. unbind
 * nulls all eleven fields and then the target reference, after which a second unbind throws.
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

public class EventCalendarContainer_ViewBinding<T extends EventCalendarContainer> implements Unbinder {
  protected T target;

  @UiThread
  public EventCalendarContainer_ViewBinding(T target, View source) {
    this.target = target;

    // Calendar row: its color icon, owner text and its clickable group.
    target.mIvCalendarColor = Utils.findRequiredViewAsType(source, R.id.iv_calendar_icon, "field 'mIvCalendarColor'", ImageView.class);
    target.mTvCalendarOwner = Utils.findRequiredViewAsType(source, R.id.tv_calendar_owner, "field 'mTvCalendarOwner'", TextView.class);
    target.mEventCalendarViewGroup = Utils.findRequiredViewAsType(source, R.id.ll_event_calendar, "field 'mEventCalendarViewGroup'", ViewGroup.class);
    // The more-options button and the group it reveals when tapped.
    target.mTvMoreOption = Utils.findRequiredViewAsType(source, R.id.tv_more_option, "field 'mTvMoreOption'", TextView.class);
    target.mEventMoreOptionViewGroup = Utils.findRequiredViewAsType(source, R.id.ll_event_more_option, "field 'mEventMoreOptionViewGroup'", ViewGroup.class);
    // Color, status and scope rows, each as a clickable group plus the image or text that shows
    // its value.
    target.mEventColorViewGroup = Utils.findRequiredViewAsType(source, R.id.ll_event_color, "field 'mEventColorViewGroup'", ViewGroup.class);
    target.mIvEventColor = Utils.findRequiredViewAsType(source, R.id.iv_event_color, "field 'mIvEventColor'", ImageView.class);
    target.mEventStatusViewGroup = Utils.findRequiredViewAsType(source, R.id.ll_event_status, "field 'mEventStatusViewGroup'", ViewGroup.class);
    target.mTvEventStatus = Utils.findRequiredViewAsType(source, R.id.tv_event_status, "field 'mTvEventStatus'", TextView.class);
    target.mEventScopeViewGroup = Utils.findRequiredViewAsType(source, R.id.ll_event_scope, "field 'mEventScopeViewGroup'", ViewGroup.class);
    target.mTvEventScope = Utils.findRequiredViewAsType(source, R.id.tv_event_scope, "field 'mTvEventScope'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice; the target field is cleared at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is reset to null, so the container no longer holds those
    // views through its fields.
    target.mIvCalendarColor = null;
    target.mTvCalendarOwner = null;
    target.mEventCalendarViewGroup = null;
    target.mTvMoreOption = null;
    target.mEventMoreOptionViewGroup = null;
    target.mEventColorViewGroup = null;
    target.mIvEventColor = null;
    target.mEventStatusViewGroup = null;
    target.mTvEventStatus = null;
    target.mEventScopeViewGroup = null;
    target.mTvEventScope = null;

    this.target = null;
  }
}
