/*
 * ButterKnife binding for RedPacketHistoryEmptyHolder. The constructor looks up the required
 * empty_tv TextView in the source view and assigns it to the holder's mEmptyTV. unbind clears that
 * field and the target, and throws IllegalStateException if called a second time.
 */
package com.ss.android.lark.money.impl.redpacket.history.fragment.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.money.impl.R;

public class RedPacketHistoryEmptyHolder_ViewBinding<T extends RedPacketHistoryEmptyHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RedPacketHistoryEmptyHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mEmptyTV = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEmptyTV = null;

    this.target = null;
  }
}
