/*
 * Generated binder that sets RedPacketSystemViewHolder.mSystemTV from the source view, throwing if
 * red_packet_system_tv is missing, and clears the field again in unbind.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.chat.impl.R;

public class RedPacketSystemViewHolder_ViewBinding<T extends RedPacketSystemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RedPacketSystemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mSystemTV = Utils.findRequiredViewAsType(source, R.id.red_packet_system_tv, "field 'mSystemTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbind is one-shot: target is nulled below, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSystemTV = null;

    this.target = null;
  }
}
