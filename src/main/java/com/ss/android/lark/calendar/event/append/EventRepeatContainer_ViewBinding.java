/*
 * Generated ButterKnife binding for EventRepeatContainer: the constructor looks up six required
 * child views of source by resource id and stores each in the matching field of target, and unbind
 * nulls those fields and then drops target. A required lookup fails at bind time if the id is
 * absent or the view has another type; the string names the field for that error.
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

public class EventRepeatContainer_ViewBinding<T extends EventRepeatContainer> implements Unbinder {
  protected T target;

  @UiThread
  public EventRepeatContainer_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvRepeat = Utils.findRequiredViewAsType(source, R.id.tv_repeat, "field 'mTvRepeat'", TextView.class);
    target.mTvRepeatEnd = Utils.findRequiredViewAsType(source, R.id.tv_repeat_end, "field 'mTvRepeatEnd'", TextView.class);
    target.mIvDeleteRepeat = Utils.findRequiredViewAsType(source, R.id.iv_delete_repeat, "field 'mIvDeleteRepeat'", ImageView.class);
    target.mDeleteContainer = Utils.findRequiredViewAsType(source, R.id.ll_delete_container, "field 'mDeleteContainer'", ViewGroup.class);
    target.mChangeRepeatEndContainer = Utils.findRequiredViewAsType(source, R.id.ll_change_repeat_end_date, "field 'mChangeRepeatEndContainer'", ViewGroup.class);
    target.mTvChangeRepeatEndDate = Utils.findRequiredViewAsType(source, R.id.tv_change_repeat_end_date, "field 'mTvChangeRepeatEndDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call ends here with an exception, because the last step below clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvRepeat = null;
    target.mTvRepeatEnd = null;
    target.mIvDeleteRepeat = null;
    target.mDeleteContainer = null;
    target.mChangeRepeatEndContainer = null;
    target.mTvChangeRepeatEndDate = null;

    this.target = null;
  }
}
