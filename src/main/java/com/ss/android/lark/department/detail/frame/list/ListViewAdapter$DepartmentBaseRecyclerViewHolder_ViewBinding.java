/*
 * Binds the department row holder's fields to views in its inflated layout. The constructor looks
 * up each id in source and assigns the view to the holder, and unbind clears those fields again.
 * ButterKnife.bind in the holder's constructor creates this binding.
 */
package com.ss.android.lark.department.detail.frame.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;

public class ListViewAdapter$DepartmentBaseRecyclerViewHolder_ViewBinding<T extends ListViewAdapter.DepartmentBaseRecyclerViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required, so a layout lacking one of these ids makes ButterKnife throw,
     * naming the field in the message.
     */
    @UiThread
    public ListViewAdapter$DepartmentBaseRecyclerViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.department_item_layout, "field 'linearLayout'", LinearLayout.class);
        target.departmentName = Utils.findRequiredViewAsType(source, R.id.department_name, "field 'departmentName'", TextView.class);
        target.dividerNextDepartment = Utils.findRequiredView(source, R.id.divider_next_department, "field 'dividerNextDepartment'");
        target.dividerNextPeople = Utils.findRequiredView(source, R.id.divider_next_people, "field 'dividerNextPeople'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.linearLayout = null;
        target.departmentName = null;
        target.dividerNextDepartment = null;
        target.dividerNextPeople = null;

        this.target = null;
    }
}
