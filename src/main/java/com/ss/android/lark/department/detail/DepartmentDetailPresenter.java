/*
 * Wires the department screen together. The constructor builds a DepartmentDetailView and a
 * DepartmentDetailModel and gives each a delegate that routes its events back through this
 * presenter. Controller calls from the fragment are mostly cast and forwarded to the view, while
 * setTargetDepartmentId goes to the model. Model results reach the view through ModelDelegate. The
 * view asks ViewDelegate to check root departments and breadcrumbs and to load sub- or leaf
 * departments; it fetches them through the model and pushes the results back into the view.
 * Chatter id lists are resolved on an IO scheduler before the view gets them.
 */
package com.ss.android.lark.department.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.service.DepartmentStructure;
import com.ss.android.lark.contact.service.dto.Department;
import com.ss.android.lark.department.detail.frame.list.DepartmentRecyclerViewItem;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.lark.widget.crumbs.BreadcrumbsItem;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.util.List;

/**
 * 部门详情Presenter
 */
public class DepartmentDetailPresenter extends BasePresenter
        implements IDepartmentDetailController {
    private static String logTag = "DepartmentDetailPresenter";

    @Override
    protected IView.IViewDelegate getViewDelegate() {
        return createViewDelegate();
    }

    public DepartmentDetailPresenter(DepartmentDetailView.ViewDependency viewDependency,
                                     Activity activity, Fragment fragment, Bundle savedInstanceState,
                                     Bundle arguments) {
        IDepartmentDetailContract.IView organizationView = new DepartmentDetailView(activity,
                fragment, viewDependency, arguments);
        IDepartmentDetailContract.IModel organizationModel =
                new DepartmentDetailModel(savedInstanceState, arguments);
        // The model and view are set before the delegates are attached, because the delegates
        // reach them through getModel and getView.
        setModel(organizationModel);
        setView(organizationView);
        //View设置代理，并持有代理
        organizationView.setDelegate(createViewDelegate());
        //Model设置代理，并持有代理
        organizationModel.setDelegate(createModelDelegate());
    }

    @Override
    public void create() {
        // Adds nothing beyond the base create.
        super.create();
    }

    @Override
    public void resetItemsSelectedStatus() {
        ((IDepartmentDetailContract.IView) getView()).resetItemsSelectedStatus();
    }

    @Override
    public void handleBackPressed() {
        ((IDepartmentDetailContract.IView) getView()).handleBackPressed();
    }

    @Override
    public Department getCurDepartment() {
        return ((IDepartmentDetailContract.IView) getView()).getCurDepartment();
    }

    /**
     * 设置targetDepartmentId
     */
    public void setTargetDepartmentId(String targetDepartmentId) {
        ((IDepartmentDetailContract.IModel) getModel()).setDepartmentId(targetDepartmentId);
    }

    @Override
    public void setShowUserStatus(boolean showUserStatus) {
        ((IDepartmentDetailContract.IView) getView()).setShowUserStatus(showUserStatus);
    }

    @Override
    public void setSelectMode() {
        ((IDepartmentDetailContract.IView) getView()).setSelectMode();
    }

    /**
     * Left empty: list-based selection does not reach the view; only loadSelectedChatters and
     * loadContainedChatters do.
     */
    @Override
    public void setSelectedChatter(List<Chatter> selectedChatterList) {

    }

    @Override
    public void setContainedChatter(List<Chatter> containedChatterList) {

    }

    /**
     * 设置已选中人ID列表
     */
    public void loadSelectedChatters(final List<String> selectedChatterIds) {
        // The producer runs the model lookup in execInIO; the consumer then passes the result to
        // the view. getChattersByIds never returns null, so the consumer always gets a list,
        // possibly empty.
        RxScheduledExecutor.execInIO(
                new RxScheduledExecutor.Producer() {
                    @Override
                    public Object produce() {
                        return getChatters();
                    }

                    private List<Chatter> getChatters() {
                        return ((IDepartmentDetailContract.IModel) getModel()).getChattersByIds(selectedChatterIds);
                    }
                }, new RxScheduledExecutor.Consumer() {
                    @Override
                    public void consume(Object result) {
                        // The unchecked cast holds because produce always returns the
                        // List<Chatter> from getChattersByIds.
                        applyChatters((List<Chatter>) result);
                    }

                    private void applyChatters(List<Chatter> chatterList) {
                        ((IDepartmentDetailContract.IView) getView()).setSelectedChatter(chatterList);
                    }
                });

    }

    /**
     * 设置containedChatterIds
     */
    public void loadContainedChatters(final List<String> containedChatterIds) {
        // Same pattern as loadSelectedChatters, but the result goes to setContainedChatter.
        RxScheduledExecutor.execInIO(
                new RxScheduledExecutor.Producer() {
                    @Override
                    public Object produce() {
                        return getChatters();
                    }

                    private List<Chatter> getChatters() {
                        return ((IDepartmentDetailContract.IModel) getModel()).getChattersByIds(containedChatterIds);
                    }
                }, new RxScheduledExecutor.Consumer() {
                    @Override
                    public void consume(Object result) {
                        applyChatters((List<Chatter>) result);
                    }

                    private void applyChatters(List<Chatter> chatterList) {
                        ((IDepartmentDetailContract.IView) getView()).setContainedChatter(chatterList);
                    }
                });
    }

    @Override
    public void clickOnActivityLeftCorner() {
        ((IDepartmentDetailContract.IView) getView()).clickOnActivityLeftCorner();
    }

    @Override
    public void clickOnActivitySecLeftCorner() {
        ((IDepartmentDetailContract.IView) getView()).clickOnActivitySecLeftCorner();
    }

    private IDepartmentDetailContract.IModel.Delegate createModelDelegate() {
        return new ModelDelegate();
    }

    protected IDepartmentDetailContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    /**
     * Inner, non-static classes with private constructors, so that they can reach getView and
     * getModel.
     */
    class ModelDelegate implements IDepartmentDetailContract.IModel.Delegate {
        private ModelDelegate() {
        }

        @Override
        public void onDepartmentStructureLoaded(final DepartmentStructure departmentStructure) {
            ((IDepartmentDetailContract.IView) getView()).refreshDepartmentStructure(departmentStructure);
        }

        @Override
        public void onCurrentChatterLoaded(final Chatter myChatter) {
            ((IDepartmentDetailContract.IView) getView()).setCurrentChatter(myChatter);
        }
    }

    class ViewDelegate implements IDepartmentDetailContract.IView.Delegate {
        private ViewDelegate() {
        }

        @Override
        public boolean isPerson(final DepartmentRecyclerViewItem item) { //true表示是人
            // Returns item.isPerson() unchanged.
            return item.isPerson() ? true : false;
        }

        @Override
        public void onDepartmentChanged(final Department department, final boolean isPathSelf) {
            // For example, id "0" shows the root state, and id "5" with isPathSelf false shows the
            // child state; isPathSelf true forces the root state for any department.
            if (isRootDepartment(department) || isPathSelf) {
                ((IDepartmentDetailContract.IView) getView()).showRootState();
            } else {
                ((IDepartmentDetailContract.IView) getView()).showChildState();
            }
        }

        @Override
        public boolean isRootDepartment(final Department department) {
            // A null department counts as root.
            if (department == null) {
                return true;
            } else if ("0".equals(department.getId())) {   // 默认的根部门ID为"0"
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean isRootBreadcrumb(final BreadcrumbsItem item, final int position) {
            // Only the breadcrumb with id "-1" at position 0 is the root; id "-1" at position 2
            // returns false.
            if (TextUtils.equals(item.getId(), "-1") && position == 0) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void loadSubDepartment(final String departmentId) {
            // Errors are ignored, so the view keeps the current department when loading fails.
            IGetDataCallback<DepartmentStructure> callback = new IGetDataCallback<DepartmentStructure>() {
                @Override
                public void onSuccess(final DepartmentStructure departmentStructure) {
                    ((IDepartmentDetailContract.IView) getView()).showSubDepartment(departmentStructure);
                }

                @Override
                public void onError(final ErrorResult errorResult) {
                }
            };
            ((IDepartmentDetailContract.IModel) getModel()).fetchDepartmentStructure(departmentId, callback);
        }

        @Override
        public void loadLeafDepartment(final String departmentId, final int subDepIndex) {
            // subDepIndex is passed to showLeafDepartment unchanged; errors are ignored here as
            // well.
            IGetDataCallback<DepartmentStructure> callback = new IGetDataCallback<DepartmentStructure>() {
                @Override
                public void onSuccess(final DepartmentStructure departmentStructure) {
                    ((IDepartmentDetailContract.IView) getView()).showLeafDepartment(departmentStructure, subDepIndex);
                }

                @Override
                public void onError(final ErrorResult errorResult) {
                }
            };
            ((IDepartmentDetailContract.IModel) getModel()).fetchDepartmentStructure(departmentId, callback);
        }
    }


}
