/*
 * Asynchronous department lookups that report through IGetDataCallback, plus
 * saveDepartmentStructure, which stores a structure under a department id and reports nothing
 * back.
 */
package com.ss.android.lark.contact.service;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.contact.service.dto.Department;

import java.io.Serializable;
import java.util.List;

/**
 * 与部门相关的数据接口
 */
public interface IDepartmentService {

    void getTopDepartments(IGetDataCallback<List<Department>> callback);

    void getDepartmentStructure(String departmentId, IGetDataCallback<DepartmentStructure> callback);

    void saveDepartmentStructure(DepartmentStructure departmentStructure, String departmentId);

    void getSubordinateDepartmentStructure(IGetDataCallback<SubordinateDepartmentStructure> callback);

    void getDepartments(boolean isTopDepartment, IGetDataCallback<List<Department>> callback);

    /**
     * 表示下级部门数据。
     */
    class SubordinateDepartmentStructure implements Serializable {
        /**
         * Because the class is Serializable, the whole object serializes only if this list and
         * each Department in it are serializable too.
         */
        List<Department> mDepartmentList;
        /**
         * The -1 initializer never shows, because the only constructor always overwrites it with
         * the caller's count.
         */
        int mMemberCount = -1;

        public SubordinateDepartmentStructure(List<Department> departmentList, int memberCount) {
            mDepartmentList = departmentList;
            mMemberCount = memberCount;
        }

        public List<Department> getDepartmentList() {
            return mDepartmentList;
        }

        public void setDepartmentList(List<Department> departmentList) {
            mDepartmentList = departmentList;
        }

        public int getMemberCount() {
            return mMemberCount;
        }

        public void setMemberCount(int memberCount) {
            mMemberCount = memberCount;
        }
    }
}
