/*
 * Finds the screen's five views by id under the given root and stores them in the target's fields,
 * and unbind clears those fields again. The fields have package access in OnCallView, so this
 * class in the same package can set them.
 */
package com.ss.android.lark.oncall.impl.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.oncall.impl.R;

/**
 * Binds the on-call screen's views into OnCallView's fields, in the form the view binder writes.
 */
public class OnCallView_ViewBinding<T extends OnCallView> implements Unbinder {
  protected T target;

  @UiThread
  public OnCallView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView fails with the quoted field name in its message when an id is missing from
    // the layout, so a broken layout shows up at bind time.
    target.mBackView = Utils.findRequiredView(source, R.id.oncall_back, "field 'mBackView'");
    target.mSearchET = Utils.findRequiredViewAsType(source, R.id.oncall_search, "field 'mSearchET'", EditText.class);
    target.mTagsLayout = Utils.findRequiredViewAsType(source, R.id.oncall_tags, "field 'mTagsLayout'", LinearLayout.class);
    target.mOnCallRV = Utils.findRequiredViewAsType(source, R.id.oncall_list, "field 'mOnCallRV'", RecyclerView.class);
    target.mEmptyTV = Utils.findRequiredViewAsType(source, R.id.oncall_empty, "field 'mEmptyTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackView = null;
    target.mSearchET = null;
    target.mTagsLayout = null;
    target.mOnCallRV = null;
    target.mEmptyTV = null;

    this.target = null;
  }
}
