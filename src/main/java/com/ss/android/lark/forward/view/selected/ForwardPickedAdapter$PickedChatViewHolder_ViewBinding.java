/*
 * Binds the avatar image view of a picked-chat row to its holder field and clears it again on
 * unbind. The constructor looks up the view by id and throws if it is missing or is the wrong
 * type.
 */
package com.ss.android.lark.forward.view.selected;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.module.R;

public class ForwardPickedAdapter$PickedChatViewHolder_ViewBinding<T extends ForwardPickedAdapter.PickedChatViewHolder> implements Unbinder {
  protected T target;
  @UiThread
  public ForwardPickedAdapter$PickedChatViewHolder_ViewBinding(T target, View source) {
    this.target = target;
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.preview_avatar, "field 'mAvatar'", SelectableRoundedImageView.class);
  }
  @CallSuper @Override public void unbind() {
    T target = this.target;
    // Unbinding twice is an error: the first call nulls the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mAvatar = null;
    this.target = null;
  }
}
