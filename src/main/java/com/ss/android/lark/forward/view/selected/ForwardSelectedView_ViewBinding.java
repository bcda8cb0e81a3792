/*
 * Binds the picked-chat RecyclerView of the selection bar to its field and clears it on unbind.
 * The lookup throws if the view is missing or is not a RecyclerView.
 */
package com.ss.android.lark.forward.view.selected;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;

public class ForwardSelectedView_ViewBinding<T extends ForwardSelectedView> implements Unbinder {
  protected T target;
  @UiThread
  public ForwardSelectedView_ViewBinding(T target, View source) {
    this.target = target;
    target.mSelectedRV = Utils.findRequiredViewAsType(source, R.id.forward_picked_chats, "field 'mSelectedRV'", RecyclerView.class);
  }
  @CallSuper @Override public void unbind() {
    T target = this.target;
    // The target is nulled after the first unbind, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mSelectedRV = null;
    this.target = null;
  }
}
