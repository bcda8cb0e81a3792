/*
 * Sets and clears the time TextView of a ChatHistoryTimeHolder. The constructor finds the view by
 * id R.id.time, and unbind nulls it.
 */
package com.ss.android.lark.chatsetting.search.fragment.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;

public class ChatHistoryTimeHolder_ViewBinding<T extends ChatHistoryTimeHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChatHistoryTimeHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is absent from source or the view is not a TextView.
    target.timeTV = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.timeTV = null;

    this.target = null;
  }
}
