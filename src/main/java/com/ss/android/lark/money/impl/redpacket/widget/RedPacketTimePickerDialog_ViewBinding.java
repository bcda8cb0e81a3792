/*
 * Binds the time picker dialog's wheel, cancel and confirm views from a source view into its
 * public fields by id, and unbind sets them back to null. Each lookup uses findRequiredViewAsType,
 * which fails when the id is missing or the view has another type, and the quoted field name goes
 * into that error. unbind works once; a second call throws IllegalStateException because target is
 * already null.
 */
package com.ss.android.lark.money.impl.redpacket.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.money.impl.R;
import com.ss.android.lark.widget.wheelpicker.WheelView;

public class RedPacketTimePickerDialog_ViewBinding<T extends RedPacketTimePickerDialog> implements Unbinder {
  /**
   * Held from construction until unbind clears it.
   */
  protected T target;

  @UiThread
  public RedPacketTimePickerDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mWheelView = Utils.findRequiredViewAsType(source, R.id.wheel, "field 'mWheelView'", WheelView.class);
    target.mCancelTV = Utils.findRequiredViewAsType(source, R.id.cancel_tv, "field 'mCancelTV'", TextView.class);
    target.mConfirmTV = Utils.findRequiredViewAsType(source, R.id.confirm_tv, "field 'mConfirmTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWheelView = null;
    target.mCancelTV = null;
    target.mConfirmTV = null;

    this.target = null;
  }
}
