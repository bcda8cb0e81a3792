/*
 * Binds EventReminderContainer's four view fields by id from source and nulls them again in
 * unbind. The lookups are required, so a layout missing any of these ids makes binding throw.
 * unbind throws if the target was already released.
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

public class EventReminderContainer_ViewBinding<T extends EventReminderContainer> implements Unbinder {
  protected T target;

  @UiThread
  public EventReminderContainer_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvEventReminderTime = Utils.findRequiredViewAsType(source, R.id.tv_event_alarm_time, "field 'mTvEventReminderTime'", TextView.class);
    target.mIvReminderIcon = Utils.findRequiredViewAsType(source, R.id.iv_reminder_icon, "field 'mIvReminderIcon'", ImageView.class);
    target.mIvDeleteReminder = Utils.findRequiredViewAsType(source, R.id.iv_delete_reminder, "field 'mIvDeleteReminder'", ImageView.class);
    target.mDeleteContainer = Utils.findRequiredViewAsType(source, R.id.ll_delete_container, "field 'mDeleteContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the target into a local and checking it makes a repeated unbind fail with an
    // exception instead of silently doing nothing.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvEventReminderTime = null;
    target.mIvReminderIcon = null;
    target.mIvDeleteReminder = null;
    target.mDeleteContainer = null;

    this.target = null;
  }
}
