/*
 * MVP contract for the department picker. IModel loads top-level departments, sub-departments and
 * a chat asynchronously through callbacks, and records a selected department id. IView is what the
 * presenter drives, and IView.Delegate carries user actions from the view back to the presenter.
 */
package com.ss.android.lark.groupchat.department;

import android.support.annotation.StringRes;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;

import java.util.List;

public class IDepartmentGroupContract {

    interface IModel extends com.ss.android.mvp.IModel {

        void fetchTopDepartments(IGetDataCallback<List<DepartmentItem>> callback);

        void fetchSubDepartments(String id, IGetDataCallback<List<DepartmentItem>> callback);

        void fetchChat(String chatId, IGetDataCallback<Chat> callback);

        /**
         * 选中了某个部门
         */
        void selectDepartment(String id);

        String getCurrentDepartmentId();
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        void showDepartments(List<DepartmentItem> data);

        void setConfirmEnabled(boolean enabled);

        void showToast(@StringRes int textId);

        void navigateBack();

        void setTitle(String title);

        void addBreadcrumb(String id, String departmentName);

        void removeBreadcrumbAt(int position);

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {

            /**
             * DepartmentGroupView passes an empty string here when a row is unchecked, and the
             * row's id when it is checked.
             */
            void onDepartmentSelected(String id);

            void onDepartmentClick(String id, String name);

            void onConfirm();

            /**
             * position is the crumb's index in the trail. DepartmentGroupView also calls this
             * itself when going back, using the second-to-last index.
             */
            void onBreadcrumbClick(String id, int position);
        }
    }

}
