/*
 * Fills the title bar and search bar fields of a DepartmentStructureView from the source view and
 * clears them on unbind. The constructor fails with ButterKnife's required-view error when either
 * id is absent, and the title bar must also be a CommonTitleBar.
 */
package com.ss.android.lark.department;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;

/**
 * Fills the organization screen's fields from the activity's content.
 */
public class DepartmentStructureView_ViewBinding<T extends DepartmentStructureView> implements Unbinder {
    protected T target;

    @UiThread
    public DepartmentStructureView_ViewBinding(T target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mSearchBar = Utils.findRequiredView(source, R.id.search_bar, "field 'mSearchBar'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTitleBar = null;
        target.mSearchBar = null;
        this.target = null;
    }
}
