/*
 * Binds and clears rootLayout of a CardMessageContentHolder: the constructor requires R.id.root
 * under source to be a RoundCornerLayout and throws IllegalStateException otherwise, and unbind
 * nulls the field and target, throwing if it is called a second time.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.widget.RoundCornerLayout;

public class CardMessageContentHolder_ViewBinding<T extends CardMessageContentHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CardMessageContentHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootLayout'", RoundCornerLayout.class);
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
