/*
 * Fills the picker view's indicator, pager and title bar fields from a root view by id. Each
 * lookup must find a view of the stated type. unbind() clears those fields, and calling it a
 * second time throws.
 */
package com.ss.android.lark.file.picker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FilePickerView_ViewBinding<T extends FilePickerView> implements Unbinder {
  protected T target;

  @UiThread
  public FilePickerView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type, so a
    // layout missing any of these ids fails here.
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", CommonTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIndicator = null;
    target.mViewPager = null;
    target.mTitleBar = null;

    this.target = null;
  }
}
