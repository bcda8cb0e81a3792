/*
 * Generated ButterKnife binding for EventTimeContainer: the constructor resolves the two side
 * containers and the date, time and week-day labels of each side from source by resource id and
 * writes them into the matching fields of target. EventTimeContainer.initViews triggers it through
 * ButterKnife.bind right after inflating its layout, so the fields are ready before any label
 * update runs. Each lookup is required, so a missing id or a view of another type fails at bind
 * time, with the string naming the field in the message. unbind sets all eight fields to null and
 * then forgets target.
 */
package com.ss.android.lark.calendar.event.append;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;

public class EventTimeContainer_ViewBinding<T extends EventTimeContainer> implements Unbinder {
  protected T target;

  @UiThread
  public EventTimeContainer_ViewBinding(T target, View source) {
    this.target = target;

    // The lookups do not depend on each other, so their order only sets which missing view is
    // reported first.
    target.mRlEventStartContainer = Utils.findRequiredViewAsType(source, R.id.rl_event_start_container, "field 'mRlEventStartContainer'", ViewGroup.class);
    target.mTVEventStartDate = Utils.findRequiredViewAsType(source, R.id.tv_event_start_date, "field 'mTVEventStartDate'", TextView.class);
    target.mTVEventStartTime = Utils.findRequiredViewAsType(source, R.id.tv_event_start_time, "field 'mTVEventStartTime'", TextView.class);
    target.mTVEventStartWeek = Utils.findRequiredViewAsType(source, R.id.tv_event_start_week, "field 'mTVEventStartWeek'", TextView.class);
    target.mRlEventEndContainer = Utils.findRequiredViewAsType(source, R.id.rl_event_end_container, "field 'mRlEventEndContainer'", ViewGroup.class);
    target.mTVEventEndDate = Utils.findRequiredViewAsType(source, R.id.tv_event_end_date, "field 'mTVEventEndDate'", TextView.class);
    target.mTVEventEndTime = Utils.findRequiredViewAsType(source, R.id.tv_event_end_time, "field 'mTVEventEndTime'", TextView.class);
    target.mTVEventEndWeek = Utils.findRequiredViewAsType(source, R.id.tv_event_end_week, "field 'mTVEventEndWeek'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlEventStartContainer = null;
    target.mTVEventStartDate = null;
    target.mTVEventStartTime = null;
    target.mTVEventStartWeek = null;
    target.mRlEventEndContainer = null;
    target.mTVEventEndDate = null;
    target.mTVEventEndTime = null;
    target.mTVEventEndWeek = null;

    // Dropping target last lets the guard above reject any later unbind call.
    this.target = null;
  }
}
