/*
 * Declares the two sides of the department page. The model loads a department's structure and the
 * current chatter and reports them to its delegate; the view receives those structures and asks
 * its own delegate what each row is and what to load on a tap. The view also answers
 * IDepartmentDetailController, so a host can drive selection and back navigation through it.
 */
package com.ss.android.lark.department.detail;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.service.DepartmentStructure;
import com.ss.android.lark.contact.service.dto.Department;
import com.ss.android.lark.department.detail.frame.list.DepartmentRecyclerViewItem;
import com.ss.android.lark.widget.crumbs.BreadcrumbsItem;

import java.util.List;

/**
 * The department page's model and view.
 */
public interface IDepartmentDetailContract {

    interface IModel extends com.ss.android.mvp.IModel {

        void setDepartmentId(String departmentId);

        void setDelegate(Delegate delegate);

        List<Chatter> getChattersByIds(List<String> chatterIds);

        void fetchDepartmentStructure(String departmentId, IGetDataCallback<DepartmentStructure> callback);

        interface Delegate {
            void onDepartmentStructureLoaded(DepartmentStructure departmentStructure);

            void onCurrentChatterLoaded(Chatter myChatter);
        }
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate>, IDepartmentDetailController {

        /**
         * The department the page opens on.
         */
        void refreshDepartmentStructure(DepartmentStructure departmentStructure);

        void setCurrentChatter(Chatter myChatter);

        void showRootState();

        void showChildState();

        /**
         * A department one level down, opened from the one shown.
         */
        void showSubDepartment(DepartmentStructure departmentStructure);

        /**
         * A department one level down that has no sub departments; subDepIndex is its row.
         */
        void showLeafDepartment(DepartmentStructure departmentStructure, int subDepIndex);

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            /**
             * The view asks this for every row to choose between a member row and a department
             * row.
             */
            boolean isPerson(DepartmentRecyclerViewItem item);

            /**
             * isPathSelf is true while the view has only its first department open.
             */
            void onDepartmentChanged(Department department, boolean isPathSelf);

            /**
             * The view uses this to show the root under the organisation title instead of its own
             * name.
             */
            boolean isRootDepartment(Department department);

            boolean isRootBreadcrumb(BreadcrumbsItem item, int position);

            void loadSubDepartment(String departmentId);

            /**
             * subDepIndex is the tapped row's position among the sub departments.
             */
            void loadLeafDepartment(String departmentId, int subDepIndex);
        }
    }
}
