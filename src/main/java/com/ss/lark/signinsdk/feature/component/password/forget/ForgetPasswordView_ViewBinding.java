/*
 * Binds ForgetPasswordView's three widget fields by looking up their IDs under a source view, and
 * clears them again on unbind.
 */
package com.ss.lark.signinsdk.feature.component.password.forget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.feature.widget.InputLabelView;
import com.ss.lark.signinsdk.feature.widget.MailInput;
import com.ss.lark.signinsdk.feature.widget.PhoneInput;

public class ForgetPasswordView_ViewBinding<T extends ForgetPasswordView> implements Unbinder {
  protected T target;

  @UiThread
  public ForgetPasswordView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing ID or a view of the wrong type throws, and the message
    // names the field.
    target.mInputLabelView = Utils.findRequiredViewAsType(source, R.id.phone_input_label, "field 'mInputLabelView'", InputLabelView.class);
    target.mPhoneInput = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'mPhoneInput'", PhoneInput.class);
    target.mMailInput = Utils.findRequiredViewAsType(source, R.id.mail_input, "field 'mMailInput'", MailInput.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mInputLabelView = null;
    target.mPhoneInput = null;
    target.mMailInput = null;

    this.target = null;
  }
}
