/*
 * Connects the four widget fields of VerifyCodeComponentView to their views in the inflated layout
 * by resource id; Utils.findRequiredViewAsType fails when a view is missing or of the wrong type.
 * Construction binds the fields at once, and unbind sets them back to null. unbind may run only
 * once per binding.
 */
package com.ss.lark.signinsdk.feature.component.verify_code;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.base.widget.verifycode.VerifyCodeEditText;

public class VerifyCodeComponentView_ViewBinding<T extends VerifyCodeComponentView> implements Unbinder {
  protected T target;

  @UiThread
  public VerifyCodeComponentView_ViewBinding(T target, View source) {
    this.target = target;

    target.mAddressTypeTv = Utils.findRequiredViewAsType(source, R.id.address_type_tv, "field 'mAddressTypeTv'", TextView.class);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'mTipTv'", TextView.class);
    target.mVerifyCodeEditText = Utils.findRequiredViewAsType(source, R.id.vc_et, "field 'mVerifyCodeEditText'", VerifyCodeEditText.class);
    target.mCountdownTv = Utils.findRequiredViewAsType(source, R.id.countdown_tv, "field 'mCountdownTv'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // target is set to null on the first unbind, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddressTypeTv = null;
    target.mTipTv = null;
    target.mVerifyCodeEditText = null;
    target.mCountdownTv = null;
  }
}
