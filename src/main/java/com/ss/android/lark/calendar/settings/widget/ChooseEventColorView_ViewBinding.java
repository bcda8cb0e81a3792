/*
 * ButterKnife binding that assigns ChooseEventColorView's content container from the source view
 * when constructed. unbind clears the container and the target reference.
 */
package com.ss.android.lark.calendar.settings.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;

public class ChooseEventColorView_ViewBinding<T extends ChooseEventColorView> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseEventColorView_ViewBinding(T target, View source) {
    this.target = target;
    // The container must exist and be a ViewGroup, or the required lookup throws.
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.ll_root_container, "field 'mContentContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mContentContainer = null;
      this.target = null;
  }
}
