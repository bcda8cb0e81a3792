/*
 * Hosts the department-detail screen as a fragment. Factory methods put mode flags, a department
 * id or chatter lists into the arguments bundle. onCreateView inflates the layout and builds a
 * DepartmentDetailPresenter from those arguments and the saved state. Controller calls from
 * outside are forwarded to the presenter, and each one returns early, or returns null, while the
 * presenter does not exist yet, so calls made before onCreateView are dropped. Events coming back
 * from the view go through mViewDependency to the IOnOperationListener, if one is set, and the
 * presenter is destroyed in onDestroyView.
 */
package com.ss.android.lark.department.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.IDepartmentDetailController.IOnOperationListener;
import com.ss.android.lark.contact.service.dto.Department;
import com.ss.android.lark.module.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门详情
 */
public class DepartmentDetailFragment extends BaseFragment
        implements IDepartmentDetailController {
    private static final String TAG = "DepartmentDetailFragment";

    /**
     * Captured in onCreate and handed on in initMVP; it stays null on a first creation, so the
     * model then falls back to the arguments.
     */
    Bundle mSavedInstanceState;
    /**
     * Read from getArguments in onCreateView, just before the presenter and model that consume it
     * are built.
     */
    Bundle mArgs;

    private View mRootView;
    private IOnOperationListener mOrganizationListener;

    /**
     * Null until onCreateView runs initMVP, which is why every forwarding method below checks it
     * first.
     */
    DepartmentDetailPresenter mPresenter;

    /**
     * Bridge from the view to the outer listener; each callback re-reads mOrganizationListener at
     * event time and drops the event when no listener has been set.
     */
    DepartmentDetailView.ViewDependency mViewDependency = new DepartmentDetailView.ViewDependency() {

        @Override
        public void onChatterChecked(Chatter item, boolean isChecked) {
            if (mOrganizationListener != null) {
                mOrganizationListener.onChatterChecked(item, isChecked);
            }
        }

        @Override
        public void onChatterClicked(Chatter teamInfo) {
            if (mOrganizationListener != null) {
                mOrganizationListener.onChatterClicked(teamInfo);
            }
        }

        @Override
        public void onLoadingChanged(final boolean isStart) {
            if (mOrganizationListener != null) {
                mOrganizationListener.onLoadingChanged(isStart);
            }
        }

        @Override
        public void onOperation() {
            if (mOrganizationListener != null) {
                mOrganizationListener.onOperation();
            }
        }

        @Override
        public void onPermissionRequest(String permission) {
            if (mOrganizationListener != null) {
                mOrganizationListener.onPermissionRequest(permission);
            }
        }

        // The secondary action reports the same onOperation event as the primary one, so the
        // listener cannot tell them apart.
        @Override
        public void onSecondaryOperation() {
            onOperation();
        }

        // Binds the annotated fields of the given view against mRootView, so it only works after
        // onCreateView has inflated the layout.
        @Override
        public void bindView(final DepartmentDetailView TDepartmentDetailView) {
            ButterKnife.bind(TDepartmentDetailView, mRootView);
        }
    };

    /**
     * 获取部门详情实例
     *
     * @return 组织架构详情页
     */
    public static DepartmentDetailFragment newInstance() {
        DepartmentDetailFragment organizationFragment = new DepartmentDetailFragment();
        // An empty bundle rather than none matters: the model calls
        // arguments.getString("department_id") when no id was saved, and that call needs a
        // non-null bundle.
        organizationFragment.setArguments(new Bundle());
        return organizationFragment;
    }

    /**
     * 获取部门详情实例
     *
     * @return 组织架构详情业
     */
    public static DepartmentDetailFragment newInstance(boolean isSelectMode, boolean showUserStatus,
                                                       List<Chatter> selectedChatterList,
                                                       List<Chatter> containedChatterList) {
        DepartmentDetailFragment organizationFragment = new DepartmentDetailFragment();
        Bundle args = new Bundle();
        args.putBoolean("department_select_mode", isSelectMode);
        args.putBoolean("department_user_status", showUserStatus);
        // The lists are copied into ArrayList because putSerializable needs a Serializable value;
        // a null list makes the ArrayList constructor throw.
        args.putSerializable("key_department_select_member",
                new ArrayList<>(selectedChatterList));
        args.putSerializable("key_department_contain_member",
                new ArrayList<>(containedChatterList));
        organizationFragment.setArguments(args);
        return organizationFragment;
    }

    /**
     * 获取部门详情实例
     *
     * @return 组织架构详情业
     */
    public static DepartmentDetailFragment newInstance(boolean isSelectMode, final boolean showUserStatus) {
        // Same as the three-flag overload with ignoreSelf set to false.
        return newInstance(isSelectMode, showUserStatus, false);
    }

    /**
     * 获取部门详情实例
     *
     * @return 组织架构详情业
     */
    public static DepartmentDetailFragment newInstance(boolean isSelectMode, final boolean showUserStatus, boolean ignoreSelf) {
        DepartmentDetailFragment organizationFragment = new DepartmentDetailFragment();
        Bundle args = new Bundle();
        args.putBoolean("department_select_mode", isSelectMode);
        args.putBoolean("department_user_status", showUserStatus);
        // Only this overload writes "ignore_login_user"; the others leave the key absent.
        args.putBoolean("ignore_login_user", ignoreSelf);
        organizationFragment.setArguments(args);
        return organizationFragment;
    }

    /**
     * 获取部门详情实例
     *
     * @return 组织架构详情业务
     */
    public static DepartmentDetailFragment newInstance(final String targetDepartmentId,
                                                       final boolean showUserStatus) {
        DepartmentDetailFragment organizationFragment = new DepartmentDetailFragment();
        Bundle args = new Bundle();
        // The model loads the structure for this "department_id" in create when saved state holds
        // no id; select mode is left unset here.
        args.putString("department_id", targetDepartmentId);
        args.putBoolean("department_user_status", showUserStatus);
        organizationFragment.setArguments(args);
        return organizationFragment;
    }

    @Override
    public void resetItemsSelectedStatus() {
        if (mPresenter == null) return;
        mPresenter.resetItemsSelectedStatus();
    }

    @Override
    public void handleBackPressed() {
        if (mPresenter == null) return;

        mPresenter.handleBackPressed();
    }

    @Override
    public Department getCurDepartment() {
        // Returns null until the view is created, so callers must handle null.
        if (mPresenter == null) return null;

        return mPresenter.getCurDepartment();
    }

    /**
     * 设置targetDepartmentId
     */
    public void setTargetDepartmentId(String targetDepartmentId) {
        // Dropped before onCreateView; to load a department on first display, pass its id through
        // newInstance(String, boolean) instead.
        if (mPresenter == null) return;

        mPresenter.setTargetDepartmentId(targetDepartmentId);
    }

    @Override
    public void setShowUserStatus(boolean showUserStatus) {
        if (mPresenter == null) return;

        mPresenter.setShowUserStatus(showUserStatus);
    }

    @Override
    public void setSelectMode() {
        if (mPresenter == null) return;

        mPresenter.setSelectMode();
    }

    @Override
    public void setSelectedChatter(List<Chatter> selectedChatterList) {
        if (mPresenter == null) return;
        mPresenter.setSelectedChatter(selectedChatterList);
    }

    @Override
    public void setContainedChatter(List<Chatter> containedChatterList) {
        if (mPresenter == null) return;
        mPresenter.setContainedChatter(containedChatterList);
    }

    /**
     * 设置已选中人列表(用于移除不在此列表中的联系人）
     */
    public void setSelectedChatters(List<String> selectedChatterIds) {
        if (mPresenter == null) return;
        // The presenter resolves these ids to Chatter objects on an IO thread and then hands them
        // to the view.
        mPresenter.loadSelectedChatters(selectedChatterIds);
    }

    /**
     * 要筛选的chatterIdlist
     */
    public void setContainedChatters(List<String> containedChatterIds) {
        if (mPresenter == null) return;
        mPresenter.loadContainedChatters(containedChatterIds);
    }

    /**
     * 设置组织架构监听器
     */
    public void setOrganizationListener(IOnOperationListener listener) {
        // Can be called before or after view creation, because mViewDependency reads this field
        // only when an event arrives.
        mOrganizationListener = listener;
    }

    @Override
    public void clickOnActivityLeftCorner() {
        if (mPresenter == null) return;
        mPresenter.clickOnActivityLeftCorner();
    }

    @Override
    public void clickOnActivitySecLeftCorner() {
        if (mPresenter == null) return;
        mPresenter.clickOnActivitySecLeftCorner();
    }

    @Override
    public void onCreate(@Nullable final Bundle bundle) {
        super.onCreate(bundle);
        // Kept in a field because the presenter is built later, in onCreateView.
        mSavedInstanceState = bundle;
        mContext = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container, @Nullable final Bundle bundle) {

        // attachToRoot is false; the fragment framework adds the returned view to the container.
        mRootView = inflater.inflate(R.layout.fragment_organization_layout, container, false);
        mArgs = getArguments();

        // Runs after mRootView and mArgs are set, because bindView binds against mRootView and the
        // model reads mArgs.
        initMVP();

        return mRootView;
    }

    private void initMVP() {
        mPresenter = new DepartmentDetailPresenter(mViewDependency, getActivity(), this, mSavedInstanceState, mArgs);
        mPresenter.create();
    }

    @Override
    public void onDestroyView() {
        // Guards the case where onDestroyView runs without the presenter ever being created.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        // Adds nothing beyond the base behaviour.
        super.setUserVisibleHint(isVisibleToUser);
    }
}
