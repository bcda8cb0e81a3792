/*
 * Binds DepartmentGroupView's three widget fields (breadcrumbs, list and confirm button) to views
 * found by id in source. unbind sets them back to null. DepartmentGroupView.init reads all three
 * fields, so this binding has to run before init.
 */
package com.ss.android.lark.groupchat.department;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.create.groupchat.impl.R;
import com.ss.android.lark.widget.crumbs.DepartmentBreadcrumbsView;

public class DepartmentGroupView_ViewBinding<T extends DepartmentGroupView> implements Unbinder {
    protected T target;

    @UiThread
    public DepartmentGroupView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required, so a layout without one of these ids, or with a view of another
        // class, fails at bind time and not later.
        target.mDepartmentBreadcrumbsView = Utils.findRequiredViewAsType(source, R.id.breadcrumbs_view, "field 'mDepartmentBreadcrumbsView'", DepartmentBreadcrumbsView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.department_rv, "field 'mRecyclerView'", RecyclerView.class);
        target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.department_confirm, "field 'mConfirmBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because target is cleared at the end of the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mDepartmentBreadcrumbsView = null;
        target.mRecyclerView = null;
        target.mConfirmBtn = null;

        // Releases the target so that it is no longer reachable from this binding.
        this.target = null;
    }
}
