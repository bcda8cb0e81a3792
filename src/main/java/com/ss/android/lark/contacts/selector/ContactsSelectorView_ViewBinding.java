/*
 * Connects ContactsSelectorView's view fields to an inflated layout and releases them again. The
 * constructor looks up each id in the source view and assigns it to the matching field on the
 * target; unbind nulls the same fields and drops the target, so it can succeed only once.
 */
package com.ss.android.lark.contacts.selector;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ee.android.larkui.imageview.LKUIBadgeView;
import com.ss.android.lark.module.R;

public class ContactsSelectorView_ViewBinding<T extends ContactsSelectorView> implements Unbinder {
  protected T target;

  @UiThread
  public ContactsSelectorView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, and the
    // quoted field name tells which binding failed.
    target.mContactsNew = Utils.findRequiredViewAsType(source, R.id.contacts_new, "field 'mContactsNew'", ViewGroup.class);
    target.mContactsNewBadgeView = Utils.findRequiredViewAsType(source, R.id.contacts_new_badge, "field 'mContactsNewBadgeView'", LKUIBadgeView.class);
    target.mContactsGroup = Utils.findRequiredViewAsType(source, R.id.contacts_group, "field 'mContactsGroup'", ViewGroup.class);
    target.mContactsGroupTextView = Utils.findRequiredViewAsType(source, R.id.contacts_group_tv, "field 'mContactsGroupTextView'", TextView.class);
    target.mContactsRobot = Utils.findRequiredViewAsType(source, R.id.contacts_robot, "field 'mContactsRobot'", ViewGroup.class);
    target.mContactsOncall = Utils.findRequiredViewAsType(source, R.id.contacts_oncall, "field 'mContactsOncall'", ViewGroup.class);
    target.mContactsExternal = Utils.findRequiredViewAsType(source, R.id.contacts_external, "field 'mContactsExternal'", ViewGroup.class);
    target.mSubordinateContainer = Utils.findRequiredViewAsType(source, R.id.subordinate_container, "field 'mSubordinateContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContactsNew = null;
    target.mContactsNewBadgeView = null;
    target.mContactsGroup = null;
    target.mContactsGroupTextView = null;
    target.mContactsRobot = null;
    target.mContactsOncall = null;
    target.mContactsExternal = null;
    target.mSubordinateContainer = null;

    // Clearing target last is what makes the check above fail on any later call.
    this.target = null;
  }
}
