/*
 * Connects ModifyPasswordView's annotated widget fields to views in a given hierarchy and
 * disconnects them on unbind. ButterKnife.bind, called from ModifyPasswordActivity, locates this
 * class by its name and runs the constructor.
 */
package com.ss.android.lark.mine.setting.password.modify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.lark.signinsdk.base.widget.password.PasswordEditText;

public class ModifyPasswordView_ViewBinding<T extends ModifyPasswordView> implements Unbinder {
  protected T target;

  @UiThread
  public ModifyPasswordView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field when the id is missing from the layout or
    // holds a view of another type, so a mismatched layout fails at bind time.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitle'", CommonTitleBar.class);
    target.mPwdEditText = Utils.findRequiredViewAsType(source, R.id.pwd_edit, "field 'mPwdEditText'", PasswordEditText.class);
    target.mInputHint = Utils.findRequiredViewAsType(source, R.id.input_hint, "field 'mInputHint'", TextView.class);
    target.mForgetPwdText = Utils.findRequiredViewAsType(source, R.id.forget_password, "field 'mForgetPwdText'", TextView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'mConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently, because the first one clears target at
    // its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mPwdEditText = null;
    target.mInputHint = null;
    target.mForgetPwdText = null;
    target.mConfirm = null;

    this.target = null;
  }
}
