/*
 * Binds six MineProfileDetailView fields to views under a source view by id and clears them again
 * on unbind. Each lookup uses Butter Knife's required variants, which throw when the id is missing
 * or the view has the wrong type, naming the field in the message. The at-message and
 * urgent-message row views are not bound here, because MineProfileDetailView finds those by id
 * itself.
 */
package com.ss.android.lark.mine.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;
import com.ss.android.lark.widget.SwitcherLoadingView;
import com.ss.android.lark.widget.switch_button.SwitchButton;

public class MineProfileDetailView_ViewBinding<T extends MineProfileDetailView> implements Unbinder {
  protected T target;

  @UiThread
  public MineProfileDetailView_ViewBinding(T target, View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroller, "field 'mScrollView'", ScrollView.class);
    target.mDevicesView = Utils.findRequiredView(source, R.id.devices, "field 'mDevicesView'");
    target.mDeviceContainer = Utils.findRequiredViewAsType(source, R.id.device_container, "field 'mDeviceContainer'", LinearLayout.class);
    target.mNotifySwitcher = Utils.findRequiredViewAsType(source, R.id.notify_switch, "field 'mNotifySwitcher'", SwitchButton.class);
    target.mNotifySwitcherLoadingView = Utils.findRequiredViewAsType(source, R.id.switcher_loading, "field 'mNotifySwitcherLoadingView'", SwitcherLoadingView.class);
    target.mNotifyDetailLayout = Utils.findRequiredViewAsType(source, R.id.notify_detail, "field 'mNotifyDetailLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after the target is cleared, throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScrollView = null;
    target.mDevicesView = null;
    target.mDeviceContainer = null;
    target.mNotifySwitcher = null;
    target.mNotifySwitcherLoadingView = null;
    target.mNotifyDetailLayout = null;

    // Dropping the target marks this binder as unbound and stops it from holding the view object.
    this.target = null;
  }
}
