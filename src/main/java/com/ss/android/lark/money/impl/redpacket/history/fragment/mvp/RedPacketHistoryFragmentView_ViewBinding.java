/*
 * Copies the six views of the history screen into the RedPacketHistoryFragmentView fields that
 * create then uses, each found by id under the source view, and nulls them all on unbind. It runs
 * on the UI thread. The target reference is dropped together with the fields, so the binding
 * cannot be unbound twice.
 */
package com.ss.android.lark.money.impl.redpacket.history.fragment.mvp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.money.impl.R;

/**
 * Binds the history list's view (as ButterKnife's processor writes it).
 */
public class RedPacketHistoryFragmentView_ViewBinding<T extends RedPacketHistoryFragmentView> implements Unbinder {
  protected T target;

  @UiThread
  public RedPacketHistoryFragmentView_ViewBinding(T target, View source) {
    this.target = target;
    target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.red_packet_history_avatar, "field 'mAvatarIV'", ImageView.class);
    target.mYearTV = Utils.findRequiredViewAsType(source, R.id.red_packet_history_year, "field 'mYearTV'", TextView.class);
    target.mAmountTV = Utils.findRequiredViewAsType(source, R.id.red_packet_history_amount, "field 'mAmountTV'", TextView.class);
    target.mCountTV = Utils.findRequiredViewAsType(source, R.id.red_packet_history_count, "field 'mCountTV'", TextView.class);
    target.mHistoryRV = Utils.findRequiredViewAsType(source, R.id.red_packet_history_list, "field 'mHistoryRV'", RecyclerView.class);
    // Uses the plain lookup with no cast, since mLoadingView is declared as a View; a missing id
    // still throws.
    target.mLoadingView = Utils.findRequiredView(source, R.id.red_packet_history_loading, "field 'mLoadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mAvatarIV = null;
    target.mYearTV = null;
    target.mAmountTV = null;
    target.mCountTV = null;
    target.mHistoryRV = null;
    target.mLoadingView = null;
    this.target = null;
  }
}
