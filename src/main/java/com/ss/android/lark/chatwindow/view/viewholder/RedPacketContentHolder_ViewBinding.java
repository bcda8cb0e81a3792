/*
 * Generated binder for RedPacketContentHolder: the constructor assigns the subject text, red
 * packet image and receive text from the source view, and unbind nulls them so the holder drops
 * its view references.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.chat.impl.R;

public class RedPacketContentHolder_ViewBinding<T extends RedPacketContentHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RedPacketContentHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when its id is absent or the view is not the expected class; assignments
    // made before the failing one stay in place.
    target.mSubjectTV = Utils.findRequiredViewAsType(source, R.id.subject_tv, "field 'mSubjectTV'", TextView.class);
    target.mRedPacketIV = Utils.findRequiredViewAsType(source, R.id.red_packet_iv, "field 'mRedPacketIV'", ImageView.class);
    target.mReceiveTV = Utils.findRequiredViewAsType(source, R.id.receive_tv, "field 'mReceiveTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSubjectTV = null;
    target.mRedPacketIV = null;
    target.mReceiveTV = null;

    this.target = null;
  }
}
