/*
 * Puts the header row's text view from an inflated row view into a SearchHistoryHeaderViewHolder,
 * and clears that reference again on unbind so the holder no longer keeps the view.
 */
package com.ss.android.lark.search.search_entrance.search_history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;

public class SearchHistoryAdapter$SearchHistoryHeaderViewHolder_ViewBinding<T extends SearchHistoryAdapter.SearchHistoryHeaderViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchHistoryAdapter$SearchHistoryHeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mHeaderTV = Utils.findRequiredViewAsType(source, R.id.headerTv, "field 'mHeaderTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderTV = null;

    this.target = null;
  }
}
