/*
 * Connects a color-picking fragment to its title bar and root container, found by id in the
 * inflated source view, and clears both fields again on unbind. The constructor runs on the UI
 * thread once that view exists, and each binding can be unbound only once.
 */
package com.ss.android.lark.calendar.event.append.color;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;

public class ChooseColorFragmentCalendar_ViewBinding<T extends ChooseColorFragmentCalendar> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseColorFragmentCalendar_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.choose_color_title_bar, "field 'mTitleBar'", CommonTitleBar.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.ll_root_container, "field 'mContentContainer'", ViewGroup.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already nulled and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mContentContainer = null;

    this.target = null;
  }
}
