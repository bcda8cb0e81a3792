/*
 * Connects and disconnects the views of a LanguageSwitcher: the constructor finds the language
 * label and arrow by id in the source view and assigns them to the target's fields, and unbind
 * clears those fields again.
 */
package com.ss.lark.signinsdk.feature.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.lark.signinsdk.R;

public class LanguageSwitcher_ViewBinding<T extends LanguageSwitcher> implements Unbinder {
  protected T target;

  @UiThread
  public LanguageSwitcher_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or has another type, and the quoted
    // field name appears in its error message.
    target.mLanguageLabel = Utils.findRequiredViewAsType(source, R.id.language, "field 'mLanguageLabel'", TextView.class);
    target.mArrowView = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'mArrowView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is nulled after the fields are cleared, a second unbind call throws here
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLanguageLabel = null;
    target.mArrowView = null;

    this.target = null;
  }
}
