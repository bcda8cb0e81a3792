/*
 * Fills and clears the five view fields of a ChatHistoryDocHolder. The constructor looks up each
 * id in the row view and stores the view on the holder. unbind nulls those fields and drops the
 * holder reference, so it can run only once per binding.
 */
package com.ss.android.lark.chatsetting.search.fragment.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.module.R;

public class ChatHistoryDocHolder_ViewBinding<T extends ChatHistoryDocHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChatHistoryDocHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.iconIV = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iconIV'", LKUIRoundedImageView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTV'", TextView.class);
    target.mTagTv = Utils.findRequiredViewAsType(source, R.id.tag_tv, "field 'mTagTv'", TextView.class);
    target.subTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'subTitleTV'", TextView.class);
    target.openIV = Utils.findRequiredViewAsType(source, R.id.iv_open, "field 'openIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.iconIV = null;
    target.titleTV = null;
    target.mTagTv = null;
    target.subTitleTV = null;
    target.openIV = null;

    this.target = null;
  }
}
