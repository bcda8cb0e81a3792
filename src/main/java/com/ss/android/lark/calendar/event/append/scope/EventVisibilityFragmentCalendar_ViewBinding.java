/*
 * Connects EventVisibilityFragmentCalendar's title bar and its three visibility options to views
 * found by id, and clears those fields on unbind. The default, public and private options each
 * have a row container and an icon, bound as separate fields. A layout must therefore provide all
 * seven ids with matching view types, or binding throws.
 */
package com.ss.android.lark.calendar.event.append.scope;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;

public class EventVisibilityFragmentCalendar_ViewBinding<T extends EventVisibilityFragmentCalendar> implements Unbinder {
  protected T target;

  @UiThread
  public EventVisibilityFragmentCalendar_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in field order; the first missing or mistyped view throws an exception naming
    // that field, so later fields stay unset.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.choose_visibility_title_bar, "field 'mTitleBar'", CommonTitleBar.class);
    target.mVisibilityDefaultViewGroup = Utils.findRequiredViewAsType(source, R.id.ll_visibility_default, "field 'mVisibilityDefaultViewGroup'", ViewGroup.class);
    target.mVisibilityDefault = Utils.findRequiredViewAsType(source, R.id.iv_visibility_default, "field 'mVisibilityDefault'", ImageView.class);
    target.mVisibilityPublicViewGroup = Utils.findRequiredViewAsType(source, R.id.ll_visibility_public, "field 'mVisibilityPublicViewGroup'", ViewGroup.class);
    target.mVisibilityPublic = Utils.findRequiredViewAsType(source, R.id.iv_visibility_public, "field 'mVisibilityPublic'", ImageView.class);
    target.mVisibilityPrivateViewGroup = Utils.findRequiredViewAsType(source, R.id.ll_visibility_private, "field 'mVisibilityPrivateViewGroup'", ViewGroup.class);
    target.mVisibilityPrivate = Utils.findRequiredViewAsType(source, R.id.iv_visibility_private, "field 'mVisibilityPrivate'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of succeeding quietly, because the target is set to null at
    // the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mVisibilityDefaultViewGroup = null;
    target.mVisibilityDefault = null;
    target.mVisibilityPublicViewGroup = null;
    target.mVisibilityPublic = null;
    target.mVisibilityPrivateViewGroup = null;
    target.mVisibilityPrivate = null;

    this.target = null;
  }
}
