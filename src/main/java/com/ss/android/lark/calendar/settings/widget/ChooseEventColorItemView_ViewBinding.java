/*
 * ButterKnife binding for ChooseEventColorItemView. The constructor finds the swatch image and
 * tick view in the source view and assigns them to the target. unbind clears both fields.
 */
package com.ss.android.lark.calendar.settings.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;

public class ChooseEventColorItemView_ViewBinding<T extends ChooseEventColorItemView> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseEventColorItemView_ViewBinding(T target, View source) {
    this.target = target;
    // The required lookups throw if the id is missing or the type does not match, naming the field
    // in the message.
    target.mIvColor = Utils.findRequiredViewAsType(source, R.id.iv_root_container, "field 'mIvColor'", ImageView.class);
    target.mTickView = Utils.findRequiredView(source, R.id.v_tick, "field 'mTickView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mIvColor = null;
      target.mTickView = null;
      this.target = null;
  }
}
