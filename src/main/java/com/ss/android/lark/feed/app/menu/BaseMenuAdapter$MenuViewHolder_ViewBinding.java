/*
 * A Butter Knife binding for MenuViewHolder: the constructor finds the icon and label views in the
 * item view and assigns them to the holder, and unbind clears them. findRequiredViewAsType throws
 * when a view is missing or has the wrong type, so the item layout must contain both ids.
 */
package com.ss.android.lark.feed.app.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.feedimpl.R;

/** @noinspection ALL*/
public class BaseMenuAdapter$MenuViewHolder_ViewBinding<T extends BaseMenuAdapter.MenuViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BaseMenuAdapter$MenuViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mIconIV = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIconIV'", ImageView.class);
    target.mLabelTV = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabelTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIconIV = null;
    target.mLabelTV = null;

    // Cleared last so that a later unbind sees null and fails fast.
    this.target = null;
  }
}
