/*
 * Binds TitleBarPanel's title bar field from a source view and clears it again on unbind.
 */
package com.ss.android.lark.calendar.event.detail.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;

public class TitleBarPanel_ViewBinding<T extends TitleBarPanel> implements Unbinder {
  protected T target;

  @UiThread
  public TitleBarPanel_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view with this id is missing or is not a
    // CommonTitleBar.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", CommonTitleBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target is set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;

    this.target = null;
  }
}
