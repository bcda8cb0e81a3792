/*
 * Connects RepeatFragmentCalendar's three view fields to views found by id in the inflated layout,
 * and clears them again on unbind.
 */
package com.ss.android.lark.calendar.event.append.repeat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;

public class RepeatFragmentCalendar_ViewBinding<T extends RepeatFragmentCalendar> implements Unbinder {
  protected T target;

  @UiThread
  public RepeatFragmentCalendar_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so a layout mismatch surfaces at bind time.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.repeat_title_bar, "field 'mTitleBar'", CommonTitleBar.class);
    target.mLvRepeatTimes = Utils.findRequiredViewAsType(source, R.id.lv_repeat_times, "field 'mLvRepeatTimes'", ListView.class);
    target.mSelfDefineContainer = Utils.findRequiredViewAsType(source, R.id.ll_self_define_repeat, "field 'mSelfDefineContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is refused, because the target reference is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mLvRepeatTimes = null;
    target.mSelfDefineContainer = null;

    this.target = null;
  }
}
