/*
 * Sets and clears the image view of the image grid's image holder. The constructor finds
 * R.id.image in the row and stores it in mContentIV. unbind nulls it and drops the holder.
 */
package com.ss.android.lark.chatsetting.search.fragment.image;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;

public class ChatHistoryImageAdapter$ImageViewHolder_ViewBinding<T extends ChatHistoryImageAdapter.ImageViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChatHistoryImageAdapter$ImageViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the row has no R.id.image view or it is not an ImageView.
    target.mContentIV = Utils.findRequiredViewAsType(source, R.id.image, "field 'mContentIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Releases the row's image view from the holder.
    target.mContentIV = null;

    this.target = null;
  }
}
