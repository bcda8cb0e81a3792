/*
 * Shows a stack of DepartmentStructure objects as a path line over a list of rows, and render
 * rebuilds both from scratch on every change. The presenter sets the stack through
 * refreshDepartmentStructure, which resets it, and through showSubDepartment or
 * showLeafDepartment, which push onto it; back, the close button and backToPathItem pop from it.
 * Each of these ends in showCurrent, which reports the new top to the delegate and redraws.
 * Selection lives in two id sets: one the user changes with check boxes, one fixed from outside,
 * and rows read both. Nothing is drawn until the host's bindView has set the bound views.
 */
package com.ss.android.lark.department.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.service.DepartmentStructure;
import com.ss.android.lark.contact.service.dto.Department;
import com.ss.android.lark.department.detail.frame.list.DepartmentRecyclerViewItem;
import com.ss.android.lark.module.R;
import com.ss.android.lark.widget.crumbs.BreadcrumbsItem;
import com.ss.android.mvp.BaseView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The department page: the path from the top of the organisation, then the department's sub
 * departments and its members (leader first). A tap on a sub department opens it one level down;
 * in select mode each member has a check box, members that are in already are checked and fixed.
 */
public class DepartmentDetailView extends BaseView<IDepartmentDetailContract.IView.Delegate>
        implements IDepartmentDetailContract.IView {

    /**
     * Set by the host through ViewDependency.bindView; render and the path state methods do
     * nothing while these are null.
     */
    TextView mPathView;
    LinearLayout mListContainer;

    private final Activity activity;
    private final Fragment fragment;
    private final ViewDependency dependency;
    private boolean selectMode;
    private boolean showUserStatus;
    private final boolean ignoreSelf;
    private Chatter myChatter;
    /** The departments opened, top first; the last one is shown. */
    private final List<DepartmentStructure> stack = new ArrayList<>();
    /**
     * Ids of members the user checked; each check box updates it, setSelectedChatter replaces it
     * and resetItemsSelectedStatus empties it.
     */
    private final Set<String> selectedIds = new HashSet<>();
    /**
     * Ids of members already in: their rows show checked with the box disabled, and
     * resetItemsSelectedStatus leaves this set alone.
     */
    private final Set<String> containedIds = new HashSet<>();

    public DepartmentDetailView(Activity activity, Fragment fragment, ViewDependency dependency, Bundle arguments) {
        this.activity = activity;
        this.fragment = fragment;
        this.dependency = dependency;
        // Null arguments act as an empty bundle, so every flag is false and both id sets start
        // empty.
        Bundle args = arguments == null ? new Bundle() : arguments;
        selectMode = args.getBoolean("department_select_mode");
        showUserStatus = args.getBoolean("department_user_status");
        ignoreSelf = args.getBoolean("ignore_login_user");
        // The member lists come back as Serializable and are cast unchecked; a missing key gives
        // null, which addIds skips.
        List<Chatter> selected = (List<Chatter>) args.getSerializable("key_department_select_member");
        List<Chatter> contained = (List<Chatter>) args.getSerializable("key_department_contain_member");
        addIds(selectedIds, selected);
        addIds(containedIds, contained);
    }

    @Override
    public void create() {
        dependency.bindView(this);
        // Draws at once in case a department arrived before binding; with an empty stack render
        // returns early.
        render();
    }

    @Override
    public void refreshDepartmentStructure(DepartmentStructure departmentStructure) {
        if (departmentStructure == null) {
            return;
        }
        // Starts a new path: whatever was open is dropped, so this department becomes the first
        // and only entry.
        stack.clear();
        stack.add(departmentStructure);
        showCurrent();
    }

    @Override
    public void showSubDepartment(DepartmentStructure departmentStructure) {
        if (departmentStructure == null) {
            return;
        }
        stack.add(departmentStructure);
        showCurrent();
    }

    @Override
    public void showLeafDepartment(DepartmentStructure departmentStructure, int subDepIndex) {
        // The row index is not used here; a leaf is pushed like any sub department.
        showSubDepartment(departmentStructure);
    }

    private void showCurrent() {
        // Ends the loading that a tap on a department row started.
        dependency.onLoadingChanged(false);
        if (mViewDelegate != null) {
            // isPathSelf is true while only the first department is open (stack size 1); after one
            // push (size 2) it is false.
            mViewDelegate.onDepartmentChanged(getCurDepartment(), stack.size() <= 1);
        }
        render();
    }

    @Override
    public void setCurrentChatter(Chatter myChatter) {
        // Re-renders so that, with ignoreSelf set, the user's own row disappears once the current
        // chatter is known.
        this.myChatter = myChatter;
        render();
    }

    @Override
    public void showRootState() {
        if (mPathView != null) {
            mPathView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showChildState() {
        if (mPathView != null) {
            mPathView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void resetItemsSelectedStatus() {
        selectedIds.clear();
        render();
    }

    @Override
    public void handleBackPressed() {
        // With one department left nothing happens, so a caller can compare getCurDepartment
        // before and after to see whether it went up.
        if (stack.size() > 1) {
            stack.remove(stack.size() - 1);
            showCurrent();
        }
    }

    @Override
    public Department getCurDepartment() {
        // Null before the first structure has arrived.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).getDepartment();
    }

    @Override
    public void setShowUserStatus(boolean showUserStatus) {
        this.showUserStatus = showUserStatus;
        render();
    }

    @Override
    public void setSelectMode() {
        selectMode = true;
        render();
    }

    @Override
    public void setSelectedChatter(List<Chatter> selectedChatterList) {
        selectedIds.clear();
        addIds(selectedIds, selectedChatterList);
        render();
    }

    @Override
    public void setContainedChatter(List<Chatter> containedChatterList) {
        containedIds.clear();
        addIds(containedIds, containedChatterList);
        render();
    }

    @Override
    public void clickOnActivityLeftCorner() {
        handleBackPressed();
    }

    @Override
    public void clickOnActivitySecLeftCorner() {
        // Index 0 is the first stack entry, the department set by refreshDepartmentStructure.
        backToPathItem(0);
    }

    /**
     * Goes back to the department at the given step of the path (0 = the one the page opened on).
     */
    private void backToPathItem(int position) {
        // Positions outside the stack are ignored.
        if (position < 0 || position >= stack.size()) {
            return;
        }
        // Trims the stack to position + 1 entries: with four open and position 1, the last two are
        // removed and the second one is shown.
        while (stack.size() > position + 1) {
            stack.remove(stack.size() - 1);
        }
        showCurrent();
    }

    private List<BreadcrumbsItem> pathItems() {
        List<BreadcrumbsItem> items = new ArrayList<>();
        for (DepartmentStructure structure : stack) {
            Department department = structure.getDepartment();
            // The root shows under the organisation title with id "-1" instead of its own name;
            // entries whose department is null are left out of the path.
            if (mViewDelegate != null && mViewDelegate.isRootDepartment(department)) {
                items.add(new BreadcrumbsItem("-1", activity.getString(R.string.Lark_Legacy_StructureDepartments)));
            } else if (department != null) {
                items.add(new BreadcrumbsItem(department.getId(), department.getName()));
            }
        }
        return items;
    }

    private void render() {
        // There is nothing to draw until the views are bound and a department has arrived.
        if (mListContainer == null || stack.isEmpty()) {
            return;
        }
        StringBuilder path = new StringBuilder();
        for (BreadcrumbsItem item : pathItems()) {
            // Joins the names with " > ", e.g. the root, Sales and East give the organisation
            // title > Sales > East.
            if (path.length() > 0) {
                path.append(" > ");
            }
            path.append(item.getName());
        }
        if (mPathView != null) {
            mPathView.setText(path);
        }

        // All rows are removed and inflated again, so no row listener outlives a render.
        mListContainer.removeAllViews();
        DepartmentStructure current = stack.get(stack.size() - 1);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<Department> subDepartments = current.getSubDepartments();
        if (subDepartments != null) {
            for (int i = 0; i < subDepartments.size(); i++) {
                DepartmentRecyclerViewItem item = new DepartmentRecyclerViewItem(false);
                item.setDepartment(subDepartments.get(i));
                // Sub department rows come first and carry their index, which a tap on a leaf
                // passes on to loadLeafDepartment.
                addRow(inflater, item, i);
            }
        }
        List<Chatter> members = new ArrayList<>();
        // The leader goes first, and any user with the leader's id is skipped below, so the leader
        // is listed once: leader id 7 with users [3, 7, 9] gives rows 7, 3, 9.
        if (current.getLeader() != null) {
            members.add(current.getLeader());
        }
        if (current.getUsers() != null) {
            for (Chatter user : current.getUsers()) {
                if (current.getLeader() == null || !TextUtils.equals(user.getId(), current.getLeader().getId())) {
                    members.add(user);
                }
            }
        }
        for (Chatter member : members) {
            // With ignoreSelf the signed-in user's row is left out, but only after
            // setCurrentChatter has supplied that user.
            if (ignoreSelf && myChatter != null && TextUtils.equals(myChatter.getId(), member.getId())) {
                continue;
            }
            DepartmentRecyclerViewItem item = new DepartmentRecyclerViewItem(true);
            // A row is checked if its id is in either set.
            item.setPerson(member, selectedIds.contains(member.getId()) || containedIds.contains(member.getId()));
            // Compared by reference, so only the leader object added first is marked.
            item.getPerson().setLeader(member == current.getLeader());
            // Member rows pass -1 because they never load a department.
            addRow(inflater, item, -1);
        }
    }

    private void addRow(LayoutInflater inflater, final DepartmentRecyclerViewItem item, final int subDepIndex) {
        View row = inflater.inflate(R.layout.department_detail_item, mListContainer, false);
        TextView name = row.findViewById(R.id.department_item_name);
        CheckBox checkBox = row.findViewById(R.id.department_item_check);
        // When a delegate is set it decides whether the row is a member or a department.
        final boolean person = mViewDelegate == null ? item.isPerson() : mViewDelegate.isPerson(item);
        if (person) {
            final Chatter chatter = item.getPerson().getChatter();
            name.setText(chatter.getDisplayName());
            boolean contained = containedIds.contains(chatter.getId());
            checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            // The checked state is set before the listener is attached, so drawing a row does not
            // fire onChatterChecked.
            checkBox.setChecked(item.getPerson().isSelected());
            // Contained members cannot be unchecked.
            checkBox.setEnabled(!contained);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Keeps selectedIds in step with the box, so the next render shows the same
                    // state.
                    if (isChecked) {
                        selectedIds.add(chatter.getId());
                    } else {
                        selectedIds.remove(chatter.getId());
                    }
                    dependency.onChatterChecked(chatter, isChecked);
                }
            });
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dependency.onChatterClicked(chatter);
                }
            });
        } else {
            final Department department = item.getDepartment();
            name.setText(department.getName());
            checkBox.setVisibility(View.GONE);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a delegate a tap does nothing and no loading is shown.
                    if (mViewDelegate == null) {
                        return;
                    }
                    dependency.onLoadingChanged(true);
                    // A department with sub departments loads through loadSubDepartment; one
                    // without loads through loadLeafDepartment with this row's index.
                    if (department.hasSubDepartments()) {
                        mViewDelegate.loadSubDepartment(department.getId());
                    } else {
                        mViewDelegate.loadLeafDepartment(department.getId(), subDepIndex);
                    }
                }
            });
        }
        mListContainer.addView(row);
    }

    private static void addIds(Set<String> ids, List<Chatter> chatters) {
        // A null list and null entries add nothing; duplicate ids collapse in the set.
        if (chatters == null) {
            return;
        }
        for (Chatter chatter : chatters) {
            if (chatter != null) {
                ids.add(chatter.getId());
            }
        }
    }

    /**
     * What the page's host is told, and how it binds the view to the inflated layout.
     */
    public interface ViewDependency {
        void onChatterChecked(Chatter item, boolean isChecked);

        void onChatterClicked(Chatter chatter);

        void onLoadingChanged(boolean isStart);

        void onOperation();

        void onPermissionRequest(String permission);

        void onSecondaryOperation();

        void bindView(DepartmentDetailView view);
    }
}
