/*
 * Fills mSystemTV and mSystemCheckLabel of a system-message holder from source, and clears both
 * again in unbind.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.chat.impl.R;

public class LarkChatWindowSystemViewHolder_ViewBinding<T extends LarkChatWindowSystemViewHolder> implements Unbinder {
  protected T target;

  /**
   * Main thread only. The label must be a TextView, while the check label may be any View; a
   * missing id or a wrong type throws IllegalStateException naming the field.
   */
  @UiThread
  public LarkChatWindowSystemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mSystemTV = Utils.findRequiredViewAsType(source, R.id.system_label, "field 'mSystemTV'", TextView.class);
    target.mSystemCheckLabel = Utils.findRequiredView(source, R.id.system_message_check_label, "field 'mSystemCheckLabel'");
  }

  /**
   * Throws on a second call, because target is already null by then.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSystemTV = null;
    target.mSystemCheckLabel = null;

    this.target = null;
  }
}
