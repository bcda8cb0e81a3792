/*
 * Connects NewContactView's three view fields to views found by id in the inflated layout, and
 * clears them again on unbind; binding has to happen before the view's create uses those fields.
 */
package com.ss.android.lark.contacts.new_contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;

/**
 * Binds NewContactView's views, as ButterKnife's processor writes a binding.
 */
public class NewContactView_ViewBinding<T extends NewContactView> implements Unbinder {
  protected T target;

  @UiThread
  public NewContactView_ViewBinding(T target, View source) {
    this.target = target;
    // Each lookup throws if the id is missing or the view has another type, so a broken layout
    // fails here rather than later.
    target.mRequestList = Utils.findRequiredViewAsType(source, R.id.new_contact_list, "field 'mRequestList'", LinearLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.new_contact_empty, "field 'mEmptyView'", TextView.class);
    target.mMoreView = Utils.findRequiredViewAsType(source, R.id.new_contact_more, "field 'mMoreView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRequestList = null;
    target.mEmptyView = null;
    target.mMoreView = null;
    this.target = null;
  }
}
