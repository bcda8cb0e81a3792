/*
 * Generated binder that takes rootLayout of a TextCardMessageContentHolder from a source view and
 * clears it in unbind; because that holder is not a View holder, the source view has to be passed
 * in separately.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.chat.impl.R;

public class TextCardMessageContentHolder_ViewBinding<T extends TextCardMessageContentHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TextCardMessageContentHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when the root id is missing or the view there is not a LinearLayout.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootLayout = null;

    this.target = null;
  }
}
