/*
 * Resolves the department id for the screen and reports it to the presenter's delegate when the
 * model is created. A saved-state value wins over the launch arguments. setDelegate must be called
 * before create whenever an id is found.
 */
package com.ss.android.lark.department;

import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.mvp.BaseModel;

public class DepartmentStructureModel extends BaseModel implements IDepartmentStructureContract.IModel {
    private static String tag = "DepartmentStructureModel";
    private Bundle arguments;
    private Bundle savedState;

    private String departmentId;

    private IDepartmentStructureContract.IModel.Delegate delegate; // call back to presenter

    public DepartmentStructureModel(Bundle arguments, Bundle savedState) {
        super();
        this.arguments = arguments;
        this.savedState = savedState;
    }

    @Override
    public void create() {
        super.create();
        loadDepartmentId();
        // A missing or empty id sends no callback.
        if(!TextUtils.isEmpty(departmentId)) {
            delegate.onDepartmentIdLoaded(departmentId);
        }
    }

    private void loadDepartmentId() {
        if(savedState != null)
            departmentId = savedState.getString("department_id");

        // Runs when saved state is absent or has no id. In that case arguments must be non-null.
        if(TextUtils.isEmpty(departmentId))
            departmentId = arguments.getString("department_id");
    }

    @Override
    public void setDelegate(IDepartmentStructureContract.IModel.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Drops the presenter callback on teardown.
        delegate = null;
    }
}
