/*
 * Binds DepartmentGroupViewHolder's fields to its views. The constructor finds each required view
 * by id in source and assigns it to the holder's public fields. unbind sets those fields back to
 * null. The binding keeps a reference to its target until it is unbound, and unbinding is allowed
 * only once.
 */
package com.ss.android.lark.groupchat.department;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.create.groupchat.impl.R;

public class DepartmentGroupViewHolder_ViewBinding<T extends DepartmentGroupViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public DepartmentGroupViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view is of a different class,
        // and the quoted text names the field in that error.
        target.mDepartmentName = Utils.findRequiredViewAsType(source, R.id.department_name, "field 'mDepartmentName'", TextView.class);
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.select_box, "field 'mCheckBox'", AppCompatCheckBox.class);
        target.mSubordinateTag = Utils.findRequiredView(source, R.id.subordinate_tag, "field 'mSubordinateTag'");
        target.mSelectedLayout = Utils.findRequiredView(source, R.id.selected_layout, "field 'mSelectedLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws, so each binding can be cleared at
        // most once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mDepartmentName = null;
        target.mCheckBox = null;
        target.mSubordinateTag = null;
        target.mSelectedLayout = null;

        // Dropping the reference is what marks the binding as cleared for the check above.
        this.target = null;
    }
}
