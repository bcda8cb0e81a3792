/*
 * Fills the view's four bound fields by looking each id up in the source view, and clears them
 * again on unbind.
 */
package com.ss.android.lark.search.search_entrance.search_history.mvp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;

public class SearchHistoryView_ViewBinding<T extends SearchHistoryView> implements Unbinder {
  protected T target;

  @UiThread
  public SearchHistoryView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong type fails here, with the field name in the
    // message, rather than later in SearchHistoryView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_history, "field 'mRecyclerView'", RecyclerView.class);
    target.mHintTextContainer = Utils.findRequiredView(source, R.id.search_hint_text_container, "field 'mHintTextContainer'");
    target.mHintImgContainer = Utils.findRequiredView(source, R.id.search_hint_img_container, "field 'mHintImgContainer'");
    target.mHistoryContainer = Utils.findRequiredView(source, R.id.history_container, "field 'mHistoryContainer'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mHintTextContainer = null;
    target.mHintImgContainer = null;
    target.mHistoryContainer = null;

    this.target = null;
  }
}
