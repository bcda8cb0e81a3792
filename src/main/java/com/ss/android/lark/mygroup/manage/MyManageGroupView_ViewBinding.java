/*
 * Fills and clears the three bound view fields of MyManageGroupView in the ButterKnife binding
 * style. The constructor looks up each view by id in the source view, and unbind sets the fields
 * back to null.
 */
package com.ss.android.lark.mygroup.manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.contact.impl.R;

public class MyManageGroupView_ViewBinding<T extends MyManageGroupView> implements Unbinder {
  protected T target;

  @UiThread
  public MyManageGroupView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing from the layout or holds a view of
    // another type, so the layout must contain all three views.
    target.mMyManageGroupRV = Utils.findRequiredViewAsType(source, R.id.my_group_rv, "field 'mMyManageGroupRV'", RecyclerView.class);
    target.mEmptyHintImage = Utils.findRequiredViewAsType(source, R.id.my_group_empty_img, "field 'mEmptyHintImage'", ImageView.class);
    target.mEmptyHintText = Utils.findRequiredViewAsType(source, R.id.my_group_empty_text, "field 'mEmptyHintText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMyManageGroupRV = null;
    target.mEmptyHintImage = null;
    target.mEmptyHintText = null;

    this.target = null;
  }
}
