/*
 * Binds EventLocationContainer's four view fields from source by id and clears them in unbind,
 * which throws if called after the target was already released.
 */
package com.ss.android.lark.calendar.event.append;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;

public class EventLocationContainer_ViewBinding<T extends EventLocationContainer> implements Unbinder {
  protected T target;

  @UiThread
  public EventLocationContainer_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvLocationIcon = Utils.findRequiredViewAsType(source, R.id.iv_location_icon, "field 'mIvLocationIcon'", ImageView.class);
    target.mTvEventLocation = Utils.findRequiredViewAsType(source, R.id.tv_event_location, "field 'mTvEventLocation'", TextView.class);
    target.mIvDeleteIcon = Utils.findRequiredViewAsType(source, R.id.iv_delete_location, "field 'mIvDeleteIcon'", ImageView.class);
    target.mDeleteContainer = Utils.findRequiredViewAsType(source, R.id.ll_delete_container, "field 'mDeleteContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvLocationIcon = null;
    target.mTvEventLocation = null;
    target.mIvDeleteIcon = null;
    target.mDeleteContainer = null;

    this.target = null;
  }
}
