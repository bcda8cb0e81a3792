/*
 * Creates a department detail fragment and keeps it, so later calls can forward selection, target
 * department, back-press and reset requests to it. Every forwarding method checks the stored
 * fragment first. Any of them called before createDetailFragment does nothing, and
 * getCurDepartment then returns null.
 */
package com.ss.android.lark.contact.service.impl;

import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.contact.IDepartmentDetailController;
import com.ss.android.lark.contact.service.dto.Department;
import com.ss.android.lark.department.detail.DepartmentDetailFragment;

import java.util.List;

public class DepartmentDetailController implements IDepartmentDetailController {
    /**
     * Holds the most recently created fragment. Each createDetailFragment call replaces it, so
     * forwarding calls reach only the latest one.
     */
    DepartmentDetailFragment departmentDetailFragment;
    @Override
    public BaseFragment createDetailFragment(boolean isSelectedChattersEnable, boolean isSingleSelect, IOnOperationListener onOperationListener) {
        // The operation listener is attached right after creation, before the fragment is returned
        // to the caller.
        departmentDetailFragment = DepartmentDetailFragment.newInstance(isSelectedChattersEnable, isSingleSelect);
        departmentDetailFragment.setOrganizationListener(onOperationListener);
        return departmentDetailFragment;
    }

    @Override
    public void setSelectedChatters(List<String> mSelectedChatterIds) {
        if (departmentDetailFragment != null) {
            departmentDetailFragment.setSelectedChatters(mSelectedChatterIds);
        }
    }

    @Override
    public void setContainedChatters(List<String> mContainedChatter) {
        if (departmentDetailFragment != null) {
            departmentDetailFragment.setContainedChatters(mContainedChatter);
        }
    }

    @Override
    public void setTargetDepartmentId(String targetDepartmentId) {
        if (departmentDetailFragment != null) {
            departmentDetailFragment.setTargetDepartmentId(targetDepartmentId);
        }
    }

    @Override
    public Department getCurDepartment() {
        Department department = null;
        if (departmentDetailFragment != null) {
            department = departmentDetailFragment.getCurDepartment();
        }
        return department;
    }

    @Override
    public void handleBackPressed() {
        if (departmentDetailFragment != null) {
            departmentDetailFragment.handleBackPressed();
        }
    }

    @Override
    public void resetItemsSelectedStatus() {
        if (departmentDetailFragment != null) {
            departmentDetailFragment.resetItemsSelectedStatus();
        }
    }
}
