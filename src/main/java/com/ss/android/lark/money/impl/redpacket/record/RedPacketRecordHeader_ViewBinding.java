/*
 * Binds and clears the header's text view: the constructor looks up red_packet_record_tv in the
 * source view and assigns it to the target, and unbind drops both references.
 */
package com.ss.android.lark.money.impl.redpacket.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.money.impl.R;

public class RedPacketRecordHeader_ViewBinding<T extends RedPacketRecordHeader> implements Unbinder {
  protected T target;

  @UiThread
  public RedPacketRecordHeader_ViewBinding(T target, View source) {
    this.target = target;

    // Fails if the view is missing or is not a TextView, naming the field in the error message.
    target.mRecordTV = Utils.findRequiredViewAsType(source, R.id.red_packet_record_tv, "field 'mRecordTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecordTV = null;

    this.target = null;
  }
}
