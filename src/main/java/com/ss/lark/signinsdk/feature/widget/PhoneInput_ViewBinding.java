/*
 * Looks up six child views of a source view (region name, region code, phone number field, clear
 * button and two dividers) and stores them in a PhoneInput's fields; unbind sets all six back to
 * null and drops the target. The binding is single-use: calling unbind again throws
 * IllegalStateException.
 */
package com.ss.lark.signinsdk.feature.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.base.widget.dividetext.PhoneDivideEditText;

public class PhoneInput_ViewBinding<T extends PhoneInput> implements Unbinder {
  protected T target;

  @UiThread
  public PhoneInput_ViewBinding(T target, View source) {
    this.target = target;

    target.mRegionName = Utils.findRequiredViewAsType(source, R.id.region, "field 'mRegionName'", TextView.class);
    target.mRegionCode = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'mRegionCode'", EditText.class);
    // The phone field must be a PhoneDivideEditText, not just an EditText, or the lookup throws.
    target.mPhoneInput = Utils.findRequiredViewAsType(source, R.id.phone_number_edit, "field 'mPhoneInput'", PhoneDivideEditText.class);
    target.mClearBT = Utils.findRequiredViewAsType(source, R.id.input_clear, "field 'mClearBT'", ImageView.class);
    target.mTopDivider = Utils.findRequiredView(source, R.id.divider1, "field 'mTopDivider'");
    target.mBottomDivider = Utils.findRequiredView(source, R.id.divider2, "field 'mBottomDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRegionName = null;
    target.mRegionCode = null;
    target.mPhoneInput = null;
    target.mClearBT = null;
    target.mTopDivider = null;
    target.mBottomDivider = null;

    // Clearing the target last makes the null check above reject any further unbind call.
    this.target = null;
  }
}
