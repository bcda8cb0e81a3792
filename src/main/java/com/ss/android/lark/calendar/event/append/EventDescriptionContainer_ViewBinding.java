/*
 * ButterKnife binding for EventDescriptionContainer. It resolves the delete icon, its clickable
 * container and the docs container by id, each required and type-checked, and clears them on
 * unbind.
 */
package com.ss.android.lark.calendar.event.append;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;

public class EventDescriptionContainer_ViewBinding<T extends EventDescriptionContainer> implements Unbinder {
  protected T target;

  @UiThread
  public EventDescriptionContainer_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or wrong view class makes findRequiredViewAsType throw during construction.
    target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_description_delete, "field 'mIvDelete'", ImageView.class);
    target.mDeleteContainer = Utils.findRequiredViewAsType(source, R.id.ll_delete_container, "field 'mDeleteContainer'", ViewGroup.class);
    target.mViewGroup = Utils.findRequiredViewAsType(source, R.id.ll_docs_container, "field 'mViewGroup'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding a second time throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvDelete = null;
    target.mDeleteContainer = null;
    target.mViewGroup = null;

    this.target = null;
  }
}
