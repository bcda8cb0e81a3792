/*
 * Fills the title bar and content container fields of CalendarManageActivity from ids in a source
 * view and clears both on unbind.
 */
package com.ss.android.lark.calendar.settings.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;

public class CalendarManageActivity_ViewBinding<T extends CalendarManageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CalendarManageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws, and the error names the field from the
    // given description.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContainer'", ViewGroup.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", CommonTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContainer = null;
    target.mTitleBar = null;

    this.target = null;
  }
}
