/*
 * Butter Knife binding for RepeatEndFragment. The constructor looks up each view by id in the
 * source view, casts it, and stores it in the matching fragment field. unbind clears those fields
 * and drops the fragment reference, so it may run only once per binding.
 */
package com.ss.android.lark.calendar.event.append.repeat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.event.append.widget.ListenableLinearLayout;
import com.ss.android.lark.calendar.event.append.widget.SwitchView;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;

public class RepeatEndFragment_ViewBinding<T extends RepeatEndFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RepeatEndFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type. The
    // quoted field name is used in that error message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.repeat_end_title_bar, "field 'mTitleBar'", CommonTitleBar.class);
    target.mTvRepeatEndDesc = Utils.findRequiredViewAsType(source, R.id.tv_repeat_end_desc, "field 'mTvRepeatEndDesc'", TextView.class);
    target.mRepeatEndTimeContainer = Utils.findRequiredViewAsType(source, R.id.ll_repeat_time_choose_container, "field 'mRepeatEndTimeContainer'", ListenableLinearLayout.class);
    target.mSwitchViewRepeatEnd = Utils.findRequiredViewAsType(source, R.id.switch_view_repeat_end, "field 'mSwitchViewRepeatEnd'", SwitchView.class);
    target.mTimePickerContainer = Utils.findRequiredViewAsType(source, R.id.fl_time_picker, "field 'mTimePickerContainer'", ViewGroup.class);
    target.mChangeRepeatEndContainer = Utils.findRequiredViewAsType(source, R.id.ll_change_repeat_end_date, "field 'mChangeRepeatEndContainer'", ViewGroup.class);
    target.mTvChangeRepeatEndDate = Utils.findRequiredViewAsType(source, R.id.tv_change_repeat_end_date, "field 'mTvChangeRepeatEndDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mTvRepeatEndDesc = null;
    target.mRepeatEndTimeContainer = null;
    target.mSwitchViewRepeatEnd = null;
    target.mTimePickerContainer = null;
    target.mChangeRepeatEndContainer = null;
    target.mTvChangeRepeatEndDate = null;

    // The reference is cleared last so the binding no longer holds the fragment after its views
    // are released.
    this.target = null;
  }
}
