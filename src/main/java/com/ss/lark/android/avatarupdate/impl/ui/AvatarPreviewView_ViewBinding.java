/*
 * Attaches the footer container and the pager to a preview view's fields by looking each up by ID
 * in the source view and casting it. Binding fails if either view is missing.
 */
package com.ss.lark.android.avatarupdate.impl.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.widget.MainViewPagerWithoutScroll;
import com.ss.lark.android.avatarupdate.impl.R;

public class AvatarPreviewView_ViewBinding<T extends AvatarPreviewView> implements Unbinder {
  protected T target;

  @UiThread
  public AvatarPreviewView_ViewBinding(T target, View source) {
    this.target = target;

    target.mPhotoPagerFooterFL = Utils.findRequiredViewAsType(source, R.id.photo_pager_footer, "field 'mPhotoPagerFooterFL'", ViewGroup.class);
    target.mMainVP = Utils.findRequiredViewAsType(source, R.id.photo_pager_content, "field 'mMainVP'", MainViewPagerWithoutScroll.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mPhotoPagerFooterFL = null;
    target.mMainVP = null;

    this.target = null;
  }
}
