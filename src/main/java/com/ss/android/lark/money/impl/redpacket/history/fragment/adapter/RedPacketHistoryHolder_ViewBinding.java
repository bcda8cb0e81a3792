/*
 * Copies five views of a history row into the holder's fields, each looked up by id in the row's
 * view, and clears them again on unbind. The constructor must run on the UI thread before the
 * holder uses its fields, and unbind may run only once.
 */
package com.ss.android.lark.money.impl.redpacket.history.fragment.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.money.impl.R;

/**
 * Binds a record row of the history (as ButterKnife's processor writes it).
 */
public class RedPacketHistoryHolder_ViewBinding<T extends RedPacketHistoryHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RedPacketHistoryHolder_ViewBinding(T target, View source) {
    this.target = target;
    // Each lookup throws at bind time when the layout lacks the id or the view has another type,
    // and the quoted field name appears in the message.
    target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.red_packet_history_item_avatar, "field 'mAvatarIV'", ImageView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.red_packet_history_item_name, "field 'mNameTV'", TextView.class);
    target.mMoneyTV = Utils.findRequiredViewAsType(source, R.id.red_packet_history_item_money, "field 'mMoneyTV'", TextView.class);
    target.mDateTV = Utils.findRequiredViewAsType(source, R.id.red_packet_history_item_date, "field 'mDateTV'", TextView.class);
    target.mStatusTV = Utils.findRequiredViewAsType(source, R.id.red_packet_history_item_status, "field 'mStatusTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mAvatarIV = null;
    target.mNameTV = null;
    target.mMoneyTV = null;
    target.mDateTV = null;
    target.mStatusTV = null;
    this.target = null;
  }
}
