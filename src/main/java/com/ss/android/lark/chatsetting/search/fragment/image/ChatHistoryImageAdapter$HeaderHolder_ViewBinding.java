/*
 * Sets and clears the date text view of the image grid's header holder. The constructor looks up
 * R.id.header in the row and stores it in mDataTV. unbind nulls it and forgets the holder.
 */
package com.ss.android.lark.chatsetting.search.fragment.image;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;

public class ChatHistoryImageAdapter$HeaderHolder_ViewBinding<T extends ChatHistoryImageAdapter.HeaderHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChatHistoryImageAdapter$HeaderHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the header row has no R.id.header view or it is not a TextView.
    target.mDataTV = Utils.findRequiredViewAsType(source, R.id.header, "field 'mDataTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mDataTV = null;

    this.target = null;
  }
}
