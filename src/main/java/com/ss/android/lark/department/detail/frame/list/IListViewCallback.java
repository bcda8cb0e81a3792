/*
 * Receives taps on list rows, with the tapped row and its adapter position.
 */
package com.ss.android.lark.department.detail.frame.list;

public interface IListViewCallback {
    void onItemClick(DepartmentRecyclerViewItem item, int position);

}
