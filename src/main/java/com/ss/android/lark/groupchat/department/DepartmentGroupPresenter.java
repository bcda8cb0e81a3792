/*
 * Drives the department-group screen: the constructor wires a DepartmentGroupView, a
 * DepartmentGroupModel and a view delegate, create loads the top-level departments, and the
 * delegate turns user actions into model calls and view updates. Drilling into a department or
 * clicking a breadcrumb reloads the list and then adjusts the breadcrumb trail, a selection is
 * stored in the model, and confirm creates the group chat and hands its id to the view.
 */
package com.ss.android.lark.groupchat.department;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.groupchat.statistics.DepartmentGroupHitPoint;
import com.ss.android.lark.log.Log;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;
import com.ss.android.util.CollectionUtils;

import java.util.List;

public class DepartmentGroupPresenter extends BasePresenter {

    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        return createViewDelegate();
    }

    public DepartmentGroupPresenter(Context mContext, DepartmentGroupView.ViewDependency viewDependency) {
        DepartmentGroupView mDepartmentGroupView = new DepartmentGroupView(viewDependency,mContext);
        IDepartmentGroupContract.IModel mDepartmentGroupModel = new DepartmentGroupModel();
        setModel(mDepartmentGroupModel);
        setView(mDepartmentGroupView);
        // The delegate given to the view here is the one that receives its user actions.
        mDepartmentGroupView.setDelegate(createViewDelegate());
    }

    @Override
    public void create() {
        // The base create runs first, then the top-level list is requested; on failure a toast is
        // shown and the error logged.
        super.create();
        ((IDepartmentGroupContract.IModel) getModel()).fetchTopDepartments(new IGetDataCallback<List<DepartmentItem>>() {
            @Override
            public void onSuccess(List<DepartmentItem> result) {
                ((IDepartmentGroupContract.IView)getView()).showDepartments(result);
            }

            @Override
            public void onError(ErrorResult result) {
                ((IDepartmentGroupContract.IView)getView()).showToast(com.ss.android.lark.create.groupchat.impl.R.string.Lark_Legacy_MailSendFailedAlert);
                Log.e("获取管理的部门失败: " + result.getErrorMsg());
            }
        });
    }

    protected IDepartmentGroupContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    /**
     * Back presses forwarded by the fragment end here and are passed to the view's navigateBack.
     */
    public void goBack() {
        ((IDepartmentGroupContract.IView)getView()).navigateBack();
    }

    class ViewDelegate implements IDepartmentGroupContract.IView.Delegate {

        private ViewDelegate() {
        }

        @Override
        public void onDepartmentClick(final String id, final String name) {
            ((IDepartmentGroupContract.IModel) getModel()).fetchSubDepartments(id, new IGetDataCallback<List<DepartmentItem>>() {
                @Override
                public void onSuccess(List<DepartmentItem> result) {
                    // An empty result leaves both the list and the breadcrumbs untouched; the
                    // model also skips the callback entirely when the list is empty or the id is
                    // the level already shown.
                    if (CollectionUtils.isEmpty(result)) {
                        return;
                    }
                    ((IDepartmentGroupContract.IView) getView()).showDepartments(result);

                    ((IDepartmentGroupContract.IView) getView()).addBreadcrumb(id, name);

                }

                @Override
                public void onError(ErrorResult result) {
                    ((IDepartmentGroupContract.IView)getView()).showToast(com.ss.android.lark.create.groupchat.impl.R.string.Lark_Legacy_MailSendFailedAlert);
                    Log.e("获取部门失败: " + result.getErrorMsg());
                }
            });
        }

        @Override
        public void onBreadcrumbClick(final String id, final int i) {
            ((IDepartmentGroupContract.IModel) getModel()).fetchSubDepartments(id, new IGetDataCallback<List<DepartmentItem>>() {
                @Override
                public void onSuccess(List<DepartmentItem> result) {
                    // On success the crumbs after the clicked one are dropped: e.g. with crumbs at
                    // 0, 1 and 2, clicking index 1 passes 2 to removeBreadcrumbAt.
                    if (CollectionUtils.isEmpty(result)) {
                        return;
                    }
                    ((IDepartmentGroupContract.IView) getView()).showDepartments(result);

                    ((IDepartmentGroupContract.IView) getView()).removeBreadcrumbAt(i + 1);

                }

                @Override
                public void onError(ErrorResult result) {
                    ((IDepartmentGroupContract.IView)getView()).showToast(com.ss.android.lark.create.groupchat.impl.R.string.Lark_Legacy_MailSendFailedAlert);
                    Log.e("获取部门失败: " + result.getErrorMsg());
                }
            });
        }

        @Override
        public void onDepartmentSelected(String id) {
            ((IDepartmentGroupContract.IModel) getModel()).selectDepartment(id);
        }

        @Override
        public void onConfirm() {
            // Reads the id stored by onDepartmentSelected, and an empty or null id ends here.
            // Confirm is then disabled so the request cannot be sent twice, and it is re-enabled
            // only on error; on success the new chat id goes to the view's setTitle and the
            // creation is reported.
            String departmentId = ((IDepartmentGroupContract.IModel) getModel()).getCurrentDepartmentId();
            if (TextUtils.isEmpty(departmentId)) {
                return;
            }
            ((IDepartmentGroupContract.IView) getView()).setConfirmEnabled(false);
            ((IDepartmentGroupContract.IModel) getModel()).fetchChat(departmentId, new IGetDataCallback<Chat>() {
                @Override
                public void onSuccess(Chat result) {
                    ((IDepartmentGroupContract.IView) getView()).setTitle(result.getId());
                    DepartmentGroupHitPoint.Companion.reportTeamGroupCreate();
                }

                @Override
                public void onError(ErrorResult result) {
                    ((IDepartmentGroupContract.IView) getView()).setConfirmEnabled(true);
                    ((IDepartmentGroupContract.IView)getView()).showToast(com.ss.android.lark.create.groupchat.impl.R.string.Lark_Legacy_MailSendFailedAlert);
                    Log.e("创建群失败: " + result.getErrorMsg());
                }
            });
        }

    }
}
