/*
 * Sets MineInternalSettingsView's state text and its reload and restart buttons from a view tree,
 * and nulls them on unbind. The two buttons are taken as plain View, since the view only sets
 * their click listeners and enabled state.
 */
package com.ss.android.lark.mine.setting.internal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;

/**
 * Binds MineInternalSettingsView's views, as ButterKnife's processor writes a binding.
 */
public class MineInternalSettingsView_ViewBinding<T extends MineInternalSettingsView> implements Unbinder {
  protected T target;

  @UiThread
  public MineInternalSettingsView_ViewBinding(T target, View source) {
    this.target = target;
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.internal_settings_state, "field 'mStateView'", TextView.class);
    target.mReloadButton = Utils.findRequiredView(source, R.id.internal_settings_reload, "field 'mReloadButton'");
    target.mRestartButton = Utils.findRequiredView(source, R.id.internal_settings_restart, "field 'mRestartButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mStateView = null;
    target.mReloadButton = null;
    target.mRestartButton = null;
    this.target = null;
  }
}
