/*
 * Shows one level of a department tree as a vertical RecyclerView whose rows are the leader, the
 * sub-departments and the users, built from a DepartmentStructure. Row lists are cached per parent
 * department id, so returning to a level can reuse them through setItemsFromCache. In selecting
 * mode, each person row's selected flag is recomputed from the selectedMembers list by comparing
 * chatter ids. ListViewAdapter reads those flags when it binds the rows.
 */
package com.ss.android.lark.department.detail.frame.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.service.DepartmentStructure;
import com.ss.android.lark.contact.service.dto.Department;
import com.ss.android.lark.module.R;
import com.ss.android.lark.recyclerview.RecyclerViewUtil;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DepartmentListView extends LinearLayout {
    /**
     * Row list currently shown. The same instance is handed to the adapter and may also sit in
     * itemsCache, so flag changes made through one are seen by all.
     */
    private ArrayList<DepartmentRecyclerViewItem> items;
    private RecyclerView recyclerView;
    /**
     * Held by reference, not copied, so addSelectedMember and removeSelectedMember change the
     * caller's list. It must be non-null before any selection status is computed.
     */
    private List<Chatter> selectedMembers;
    /**
     * Maps a parent department id to the rows built for it; an empty row list is never stored.
     */
    private HashMap<String, ArrayList<DepartmentRecyclerViewItem>> itemsCache;
    /**
     * False unless setSelecting(true) is called. It decides whether selection flags are applied
     * and whether newly created people holders show a checkbox.
     */
    private boolean selecting;
    private ListViewAdapter adapter;

    public DepartmentListView(Context context) {
        this(context, null);
    }

    public DepartmentListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DepartmentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Each step is guarded by a null check, so a repeat call neither adds a second RecyclerView
     * nor replaces the adapter or the cache.
     */
    private void initViews() {
        if (recyclerView == null) {
            recyclerView = new RecyclerView(getContext());
            recyclerView.setBackgroundColor(getResources().getColor(R.color.lkui_transparent));

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            RecyclerViewUtil.configure(recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            addView(recyclerView, layoutParams);
        }

        if (adapter == null) {
            adapter = new ListViewAdapter(this);
        }
        recyclerView.setAdapter(adapter);

        if (itemsCache == null) {
            itemsCache = new HashMap<>();
        }
    }

    /**
     * Rows are refreshed only when some are loaded. The flags are then re-applied even outside
     * selecting mode, and the adapter is notified to rebind.
     */
    public void setSelectedMembers(List<Chatter> selectedMembers) {
        this.selectedMembers = selectedMembers;
        if (!CollectionUtils.isEmpty(items)) {
            setItemsSelectedStatus(items);
            if (adapter != null) {
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Members in this list show as checked and disabled in selecting mode. The adapter already
     * exists here because the constructor creates it.
     */
    public void setContainsMembers(List<Chatter> containsMembers) {
        adapter.setContainsMembers(containsMembers);
        adapter.notifyDataSetChanged();
    }

    public List<Chatter> getContainsMembers() {
        return adapter.getContainsMembers();
    }

    public List<Chatter> getSelectedMembers() {
        return selectedMembers;
    }

    public void removeSelectedMember(Chatter chatter) {
        selectedMembers.remove(chatter);
    }

    public void addSelectedMember(Chatter chatter) {
        selectedMembers.add(chatter);
    }

    public ArrayList<DepartmentRecyclerViewItem> getItems() {
        return adapter.getItems();
    }

    public int getItemsCount() {
        return adapter.getItemCount();
    }

    /**
     * Rebuilds the rows, applies selection only in selecting mode, and caches a non-empty result
     * under the parent department's id. It does not notify the adapter, so refreshList is needed
     * to redraw.
     */
    public void setItemsFromDepartmentStructure(DepartmentStructure departmentStructure) {
        ArrayList<DepartmentRecyclerViewItem> items = buildItems(departmentStructure);
        if (isSelecting()) {
            setItemsSelectedStatus(items);
        }

        this.items = items;
        adapter.setItems(items);

        // A level with no leader, sub-departments or users is not cached, so hasCachedItems stays
        // false for it and it is rebuilt on every visit.
        if (items.size() > 0) {
            String superDepartmentId = departmentStructure.getDepartment().getId();
            itemsCache.put(superDepartmentId, items);
        }
    }

    /**
     * Precondition: superDepartmentId is in the cache (see hasCachedItems), since a missing key
     * yields null rows. The cached list is reused as is, so selection flags are rewritten on the
     * same objects. The adapter is not notified here either.
     */
    public void setItemsFromCache(String superDepartmentId) {
        ArrayList<DepartmentRecyclerViewItem> items = itemsCache.get(superDepartmentId);
        if (isSelecting()) {
            setItemsSelectedStatus(items);
        }

        this.items = items;
        adapter.setItems(items);
    }

    public void addScrollListener(RecyclerView.OnScrollListener scrollListener) {
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    public boolean hasCachedItems(String departmentId) {
        return itemsCache.containsKey(departmentId);
    }

    /**
     * Sets each person row's flag to whether its chatter's id matches one in selectedMembers;
     * department rows are left unchanged.
     */
    private void setItemsSelectedStatus(ArrayList<DepartmentRecyclerViewItem> items) {
        DepartmentRecyclerViewItem item;
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            if (item.isPerson()) {
                if (isMemberSelected(item.getPerson().getChatter())) {
                    item.getPerson().setSelected(true);
                } else {
                    item.getPerson().setSelected(false);
                }
            }
        }
    }

    /**
     * Runs the same flag pass as setItemsSelectedStatus on the current rows, then does a full
     * adapter refresh; rows must already be loaded.
     */
    public void updateSelectedStatus() {
        DepartmentRecyclerViewItem item;
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            if (item.isPerson()) {
                if (isMemberSelected(item.getPerson().getChatter())) {
                    item.getPerson().setSelected(true);
                } else {
                    item.getPerson().setSelected(false);
                }
            }
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Linear scan by id, so two Chatter objects with equal ids count as the same member. The cost
     * grows with the selection size times the row count.
     */
    private boolean isMemberSelected(Chatter chatter) {
        for (Chatter selectedMember : selectedMembers) {
            if (selectedMember.getId().equals(chatter.getId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Compares by id, unlike the adapter's own check, which uses List.contains. A contains list
     * must have been set first.
     */
    public boolean containsMember(Chatter chatter) {
        for (Chatter containsMember : getContainsMembers()) {
            if (containsMember.getId().equals(chatter.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Order is leader first, then sub-departments, then users. For example, a leader, 2
     * sub-departments and 3 users give [L, D1, D2, U1, U2, U3]. A leader with a null or empty id
     * is left out, and null or empty lists add nothing.
     */
    private ArrayList<DepartmentRecyclerViewItem> buildItems(DepartmentStructure departmentStructure) {
        ArrayList<DepartmentRecyclerViewItem> items = new ArrayList<>();

        List<Department> subDepartments = departmentStructure.getSubDepartments();
        List<Chatter> users = departmentStructure.getUsers();
        Chatter leader = departmentStructure.getLeader();
        DepartmentRecyclerViewItem item;

        if (leader != null && !TextUtils.isEmpty(leader.getId())) {
            item = new DepartmentRecyclerViewItem(true);
            item.setPerson(leader, false);
            // The leader flag shows the in-charge marker and changes which divider the adapter
            // picks for this row.
            item.getPerson().setLeader(true);
            items.add(item);
        }

        if (subDepartments != null && subDepartments.size() > 0) {
            for (Department department : subDepartments) {
                item = new DepartmentRecyclerViewItem(false);
                item.setDepartment(department);
                items.add(item);
            }
        }

        if (users != null && users.size() > 0) {
            for (Chatter chatter : users) {
                item = new DepartmentRecyclerViewItem(true);
                item.setPerson(chatter, false);
                items.add(item);
            }
        }

        return items;
    }

    public void setCallback(IListViewCallback callback) {
        adapter.setCallback(callback);
    }

    public boolean isSelecting() {
        return selecting;
    }

    public void setSelecting(boolean selecting) {
        this.selecting = selecting;
    }

    public void setShowStatus(boolean showStatus) {
        if (adapter == null) {
            return;
        }
        adapter.setShowStatus(showStatus);
    }

}
