/*
 * Fills the three bound view fields of CalendarEditActivity from ids in a source view and clears
 * them again on unbind. ButterKnife.bind in the activity uses this binding.
 */
package com.ss.android.lark.calendar.settings.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.settings.widget.ScrollSingleChoice;
import com.ss.android.lark.ui.CommonTitleBar;

public class CalendarEditActivity_ViewBinding<T extends CalendarEditActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CalendarEditActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the error names
    // the field from the description string.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", CommonTitleBar.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContainer'", ViewGroup.class);
    target.mScrollSingleChoice = Utils.findRequiredViewAsType(source, R.id.scroll_single_choice, "field 'mScrollSingleChoice'", ScrollSingleChoice.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mContainer = null;
    target.mScrollSingleChoice = null;

    this.target = null;
  }
}
