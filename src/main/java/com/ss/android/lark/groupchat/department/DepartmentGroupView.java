/*
 * Builds the Android screen for choosing a department. It sets up a vertical list of departments,
 * a breadcrumb trail that starts at a fixed root crumb, and a confirm button, then passes every
 * user action to the Delegate given through setDelegate. The presenter pushes data in through
 * showDepartments, addBreadcrumb, removeBreadcrumbAt and setTitle. User input goes back out as
 * onDepartmentSelected, onDepartmentClick, onBreadcrumbClick and onConfirm. The annotated widget
 * fields must be bound before init runs, and the delegate must be set before any listener fires,
 * because the listeners use it without a null check.
 */
package com.ss.android.lark.groupchat.department;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.ss.android.lark.create.groupchat.impl.R;
import com.ss.android.lark.recyclerview.RecyclerViewUtil;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.widget.crumbs.BreadcrumbsItem;
import com.ss.android.lark.widget.crumbs.DepartmentBreadcrumbsView;
import com.ss.android.lark.widget.crumbs.IBreadcrumbsListener;
import com.ss.android.lark.widget.listener.OnSingleClickListener;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.UIUtils;

import java.util.List;

public class DepartmentGroupView implements IDepartmentGroupContract.IView {

    /**
     * Host-side operations this view needs: closing the screen, receiving the view reference and
     * showing a title.
     */
    public interface ViewDependency {
        void finish();

        void attachView(IDepartmentGroupContract.IView view);

        void setTitle(String title);
    }

    @BindView(R.id.breadcrumbs_view)
    DepartmentBreadcrumbsView mDepartmentBreadcrumbsView;
    @BindView(R.id.department_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.department_confirm)
    Button mConfirmBtn;

    private DepartmentGroupAdapter adapter;
    private ViewDependency viewDependency;
    private IDepartmentGroupContract.IView.Delegate delegate;
    private Context context;
    /**
     * Holds the last value passed to setConfirmEnabled and starts as true. Checking a row makes
     * the button clickable only while this is true, so a disabled state survives later checks.
     */
    private boolean confirmEnabled = true;

    public DepartmentGroupView(ViewDependency viewDependency, Context context) {
        this.viewDependency = viewDependency;
        this.context = context;
    }

    @Override
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void init() {
        // The host gets this view before any widget is configured.
        viewDependency.attachView(this);
        // The list, breadcrumbs and button are set up in that order, and each one reads fields
        // that binding filled in.
        initRecyclerView();
        initBreadcrumbs();
        initConfirmButton();
    }

    @Override
    public void onDestroy() {

    }

    private void initRecyclerView() {
        RecyclerViewUtil.configure(mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new DepartmentGroupAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new DepartmentGroupAdapter.ItemClickListener() {
            @Override
            public void onItemCheckChanged(String id, int position, boolean isChecked) {
                // The button state is updated before the delegate hears about the change.
                updateConfirmButton(isChecked, position);
                // When a row is unchecked, the delegate gets an empty string instead of the row's
                // id.
                delegate.onDepartmentSelected(isChecked ? id : "");
            }

            @Override
            public void onSubordinateClicked(String id, String title) {
                // Drilling into a subordinate department is left to the delegate, which is
                // expected to call addBreadcrumb and showDepartments.
                delegate.onDepartmentClick(id, title);
            }
        });
    }

    /**
     * When checked, the button gets the active background and is clickable only if confirmEnabled
     * is true. When unchecked, it gets the inactive background and is never clickable, whatever
     * confirmEnabled says.
     */
    private void updateConfirmButton(boolean isChecked, int position) {
        if (isChecked) {
            mConfirmBtn.setBackgroundResource(R.drawable.group_chat_select_bg_selector);
            mConfirmBtn.setClickable(confirmEnabled);
        } else {
            mConfirmBtn.setBackgroundResource(R.drawable.common_corner3dp_color_c12);
            mConfirmBtn.setClickable(false);
        }
    }

    private void initBreadcrumbs() {
        // The root crumb uses id "-1" and the localized structure label, so a click on it reaches
        // the delegate with that id and position 0.
        BreadcrumbsItem breadcrumbsItem = new BreadcrumbsItem("-1", UIUtils.getString(context, R.string.Lark_Legacy_StructureDepartments));
        mDepartmentBreadcrumbsView.setRootItem(breadcrumbsItem);
        mDepartmentBreadcrumbsView.setCallback(new IBreadcrumbsListener() {
            @Override
            public void onItemClick(BreadcrumbsItem breadcrumbsItem, int positon) {
                delegate.onBreadcrumbClick(breadcrumbsItem.getId(), positon);
            }
        });
    }

    private void initConfirmButton() {
        // Clicks only reach onConfirm while the button is clickable, and that is decided by
        // updateConfirmButton and setConfirmEnabled.
        mConfirmBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                delegate.onConfirm();
            }
        });
    }

    @Override
    public void showDepartments(List<DepartmentItem> departments) {
        adapter.setItemsWithDiff(departments);
    }

    @Override
    public void navigateBack() {
        List<BreadcrumbsItem> items = mDepartmentBreadcrumbsView.getItems();
        // With two or more crumbs, going back acts like a click on the second-to-last crumb. For
        // example, the trail [root, A, B] has size 3, which gives position 1, so the delegate goes
        // back to A. With only the root, or no crumbs, the host screen is finished.
        if(items.size() > 1) {
            int position = items.size() - 2;
            delegate.onBreadcrumbClick(items.get(position).getId(), position);
        } else {
            viewDependency.finish();
        }
    }

    @Override
    public void setTitle(String title) {
        viewDependency.setTitle(title);
    }

    @Override
    public void addBreadcrumb(String id, String departmentName) {
        // An id already anywhere in the trail is ignored, so revisiting a department never adds a
        // second crumb for it.
        if (isInBreadcrumbs(id)) {
            return;
        }
        mDepartmentBreadcrumbsView.addItem(new BreadcrumbsItem(id, departmentName));
    }

    /**
     * Walks the trail from the start looking for an id that matches. A null or empty trail gives
     * false.
     */
    private boolean isInBreadcrumbs(String id){
        List<BreadcrumbsItem> breadcrumbs = mDepartmentBreadcrumbsView.getItems();
        if(CollectionUtils.isEmpty(breadcrumbs)){
            return false;
        }
        for(BreadcrumbsItem item : breadcrumbs){
            if(item.getId().equals(id)){
                return true;
            }
        }
        return false;
    }

    @Override
    public void removeBreadcrumbAt(int position) {
        // The position goes straight to the breadcrumbs view, so the caller must pass a valid
        // index.
        mDepartmentBreadcrumbsView.removeItemAt(position);
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {
        // The new value is stored and applied to the button at once. A later uncheck still forces
        // the button to be unclickable.
        confirmEnabled = enabled;
        mConfirmBtn.setClickable(enabled);
    }

    @Override
    public void showToast(int textId) {
        UIToast.showToastRes(context, textId);
    }
}
