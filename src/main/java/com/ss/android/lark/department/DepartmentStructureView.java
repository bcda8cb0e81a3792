package com.ss.android.lark.department;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.IDepartmentDetailController;
import com.ss.android.lark.contact.service.dto.Department;
import com.ss.android.lark.department.detail.DepartmentDetailFragment;
import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.utils.UIHelper;

/**
 * The organization screen: a title bar, a search bar that opens the people search, and the
 * department page (departments and members, starting at the department given or the top). A tap on
 * a member opens the profile; back goes up one department, and leaves the screen at the first one.
 */
public class DepartmentStructureView implements IDepartmentStructureContract.IView {

    @BindView(R.id.titlebar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.search_bar)
    View mSearchBar;

    private final Activity activity;
    private ViewDependency dependency;
    private IDepartmentStructureContract.IView.Delegate delegate;
    private DepartmentDetailFragment departmentFragment;
    private String departmentId;

    public DepartmentStructureView(Activity activity, ViewDependency dependency) {
        this.activity = activity;
        this.dependency = dependency;
    }

    public interface ViewDependency {
        void openChatterProfile(Chatter chatter);

        void openSearch(Bitmap bgImg);

        void finishActivity();

        void bindViews(DepartmentStructureView view);
    }

    @Override
    public void create() {
        dependency.bindViews(this);
        mTitleBar.setTitle(UIHelper.getString(R.string.Lark_Legacy_StructureDepartments));
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPressed();
            }
        });
        mSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dependency.openSearch(drawTitle());
            }
        });
        showDepartmentPage();
    }

    private void showDepartmentPage() {
        departmentFragment = TextUtils.isEmpty(departmentId)
                ? DepartmentDetailFragment.newInstance(false, true)
                : DepartmentDetailFragment.newInstance(departmentId, true);
        departmentFragment.setOrganizationListener(new IDepartmentDetailController.IOnOperationListener() {
            @Override
            public void onChatterChecked(Chatter chatter, boolean isChecked) {
            }

            @Override
            public void onChatterClicked(Chatter chatter) {
                dependency.openChatterProfile(chatter);
            }

            @Override
            public void onLoadingChanged(boolean isStart) {
            }

            @Override
            public void onOperation() {
                handleBackPressed();
            }

            @Override
            public void onPermissionRequest(String permission) {
            }
        });
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .replace(R.id.department_structure_container, departmentFragment)
                .commitAllowingStateLoss();
    }

    /** The title bar as a picture, which the search screen shows while it opens over this one. */
    private Bitmap drawTitle() {
        int width = Math.max(mTitleBar.getWidth(), 1);
        int height = Math.max(mTitleBar.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mTitleBar.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The department to open first; a page already shown is opened anew at it. */
    @Override
    public void showDepartmentId(String departmentId) {
        this.departmentId = departmentId;
        if (departmentFragment != null) {
            showDepartmentPage();
        }
    }

    @Override
    public void saveState(Bundle savedInstanceBundle) {
        Department current = departmentFragment == null ? null : departmentFragment.getCurDepartment();
        String id = current != null ? current.getId() : departmentId;
        if (delegate != null && !TextUtils.isEmpty(id)) {
            delegate.putDepartmentId(savedInstanceBundle, id);
        }
    }

    /** Up one department; at the first one shown (nothing to go up to) the screen closes. */
    @Override
    public void handleBackPressed() {
        Department before = departmentFragment == null ? null : departmentFragment.getCurDepartment();
        if (before != null) {
            departmentFragment.handleBackPressed();
            if (departmentFragment.getCurDepartment() != before) {
                return;
            }
        }
        dependency.finishActivity();
    }

    @Override
    public void setViewDelegate(IDepartmentStructureContract.IView.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void destroy() {
        dependency = null;
    }
}
