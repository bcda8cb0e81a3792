/*
 * Binds the fragment's title bar and settings list. Butter Knife's findRequiredViewAsType throws,
 * naming the field, if either id is missing from the root or holds a view of another type.
 */
package com.ss.android.lark.calendar.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;

/**
 * Fills the fragment's view fields from the inflated root; unbind clears them.
 */
public class LocalCalAccountFragment_ViewBinding<T extends LocalCalAccountFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LocalCalAccountFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", CommonTitleBar.class);
    target.mLvSettingItems = Utils.findRequiredViewAsType(source, R.id.lv_setting_items, "field 'mLvSettingItems'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target marks a finished unbind, so calling unbind a second time throws instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mLvSettingItems = null;

    // Dropping the target lets the fragment be collected and arms the check above.
    this.target = null;
  }
}
