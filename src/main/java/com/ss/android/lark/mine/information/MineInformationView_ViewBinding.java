/*
 * Binds the personal-information view's widget fields to views found in a source layout by
 * resource id and clears them again. The constructor fills all six fields at once, and unbind
 * nulls them and detaches the target. A second unbind call throws an exception.
 */
package com.ss.android.lark.mine.information;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.module.R;

/**
 * Holds the target only between construction and unbind.
 */
public class MineInformationView_ViewBinding<T extends MineInformationView> implements Unbinder {
  protected T target;

  @UiThread
  public MineInformationView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires a view with that id and type in the source, and fails with the quoted
    // field name in its message when the view is missing or has another type.
    target.mMyProfileImageRL = Utils.findRequiredViewAsType(source, R.id.my_profile_image_rl, "field 'mMyProfileImageRL'", RelativeLayout.class);
    target.mMyProfileImageIV = Utils.findRequiredViewAsType(source, R.id.my_profile_image, "field 'mMyProfileImageIV'", SelectableRoundedImageView.class);
    target.mMyProfileNameTV = Utils.findRequiredViewAsType(source, R.id.my_profile_name, "field 'mMyProfileNameTV'", TextView.class);
    target.mMyProfileDepartmentTV = Utils.findRequiredViewAsType(source, R.id.my_profile_department, "field 'mMyProfileDepartmentTV'", TextView.class);
    target.mMyProfileDepartmentContainer = Utils.findRequiredViewAsType(source, R.id.department_container, "field 'mMyProfileDepartmentContainer'", ViewGroup.class);
    target.mWorkStatus = Utils.findRequiredViewAsType(source, R.id.tv_work_status, "field 'mWorkStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so repeated calls fail instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMyProfileImageRL = null;
    target.mMyProfileImageIV = null;
    target.mMyProfileNameTV = null;
    target.mMyProfileDepartmentTV = null;
    target.mMyProfileDepartmentContainer = null;
    target.mWorkStatus = null;

    // Dropping the target reference marks the binding as cleared for the check above.
    this.target = null;
  }
}
