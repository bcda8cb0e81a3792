/*
 * Sets and clears the icon, title and subtitle fields of a ChatHistoryFileHolder. The constructor
 * finds each view by id in the row and stores it. unbind nulls them and forgets the holder.
 */
package com.ss.android.lark.chatsetting.search.fragment.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.module.R;

public class ChatHistoryFileHolder_ViewBinding<T extends ChatHistoryFileHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChatHistoryFileHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when the id is missing or the view is not an LKUIRoundedImageView.
    target.iconIV = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iconIV'", LKUIRoundedImageView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTV'", TextView.class);
    target.subTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'subTitleTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.iconIV = null;
    target.titleTV = null;
    target.subTitleTV = null;

    // Clearing the reference makes any later unbind throw.
    this.target = null;
  }
}
