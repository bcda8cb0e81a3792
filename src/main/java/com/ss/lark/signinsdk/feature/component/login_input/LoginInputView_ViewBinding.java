/*
 * Fills the three widget fields of a LoginInputView from a view tree by resource id, and unbind
 * sets them back to null. findRequiredViewAsType fails when a view is missing or of the wrong
 * type, so the layout must contain all three.
 */
package com.ss.lark.signinsdk.feature.component.login_input;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.feature.widget.InputLabelView;
import com.ss.lark.signinsdk.feature.widget.MailInput;
import com.ss.lark.signinsdk.feature.widget.PhoneInput;

public class LoginInputView_ViewBinding<T extends LoginInputView> implements Unbinder {
  protected T target;

  @UiThread
  public LoginInputView_ViewBinding(T target, View source) {
    this.target = target;

    target.mInputLabelView = Utils.findRequiredViewAsType(source, R.id.phone_input_label, "field 'mInputLabelView'", InputLabelView.class);
    target.mPhoneInput = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'mPhoneInput'", PhoneInput.class);
    target.mMailInput = Utils.findRequiredViewAsType(source, R.id.mail_input, "field 'mMailInput'", MailInput.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mInputLabelView = null;
    target.mPhoneInput = null;
    target.mMailInput = null;

    this.target = null;
  }
}
