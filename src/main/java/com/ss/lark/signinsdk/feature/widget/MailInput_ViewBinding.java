/*
 * Wires three child views of a source view into a MailInput's fields and clears them on unbind, so
 * the widget stops holding those views. Unbind works once; a second call throws.
 */
package com.ss.lark.signinsdk.feature.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.lark.signinsdk.R;

public class MailInput_ViewBinding<T extends MailInput> implements Unbinder {
  protected T target;

  @UiThread
  public MailInput_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another type throws, with the quoted text naming the field in the
    // message.
    target.mMailInput = Utils.findRequiredViewAsType(source, R.id.email_input, "field 'mMailInput'", EditText.class);
    target.mClearBT = Utils.findRequiredViewAsType(source, R.id.input_clear, "field 'mClearBT'", ImageView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMailInput = null;
    target.mClearBT = null;
    target.mDivider = null;

    this.target = null;
  }
}
