/*
 * Sets DepartmentDetailView's path text view and list container from the source view and clears
 * both on unbind. The constructor fails with ButterKnife's required-view error when either id is
 * missing or the view is not of the named type, and until it has run the detail view draws
 * nothing.
 */
package com.ss.android.lark.department.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;

/**
 * Binds DepartmentDetailView's views, as ButterKnife's processor writes a binding.
 */
public class DepartmentDetailView_ViewBinding<T extends DepartmentDetailView> implements Unbinder {
  protected T target;

  @UiThread
  public DepartmentDetailView_ViewBinding(T target, View source) {
    this.target = target;
    target.mPathView = Utils.findRequiredViewAsType(source, R.id.department_path, "field 'mPathView'", TextView.class);
    target.mListContainer = Utils.findRequiredViewAsType(source, R.id.department_list, "field 'mListContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mPathView = null;
    target.mListContainer = null;
    this.target = null;
  }
}
