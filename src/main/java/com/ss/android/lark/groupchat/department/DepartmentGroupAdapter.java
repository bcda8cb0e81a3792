/*
 * Binds a list of DepartmentItem rows to a recycler view and lets the user check at most one
 * department at a time. Each row shows the name, a subordinate tag when the item has
 * sub-departments, and a checkbox; clicks on the row or the tag are reported through
 * ItemClickListener.
 */
package com.ss.android.lark.groupchat.department;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.base.adapter.LarkRecyclerViewBaseAdapter;
import com.ss.android.lark.create.groupchat.impl.R;

public class DepartmentGroupAdapter extends LarkRecyclerViewBaseAdapter {
    private ItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DepartmentGroupViewHolder) holder, position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public DepartmentGroupViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.department_group_item, parent, false);
        return new DepartmentGroupViewHolder(view);
    }

    public void bindItem(final DepartmentGroupViewHolder holder, final int position) {
        final DepartmentItem item = (DepartmentItem) getItem(position);

        holder.mDepartmentName.setText(item.getName());
        // isSelected here carries whether the department has sub-departments, as set by the model,
        // so the drill-down tag appears only on those rows.
        holder.mSubordinateTag.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        // A non-empty avatarKey holds the department's existing chat id; such rows show as checked
        // and are disabled, and a disabled layout does not dispatch its click listener.
        if (!TextUtils.isEmpty(item.getAvatarKey())) {
            holder.mCheckBox.setChecked(true);
            holder.mCheckBox.setEnabled(false);
            holder.mSelectedLayout.setEnabled(false);
        } else {
            holder.mCheckBox.setChecked(item.isRegistered());
            holder.mCheckBox.setEnabled(true);
            holder.mSelectedLayout.setEnabled(true);
        }

        holder.mSelectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DepartmentItem item = (DepartmentItem) getItem(position);
                // Toggle the check on this item, e.g. unchecked to checked, and report the new
                // state with the item's id and type.
                item.setRegistered(!item.isRegistered());

                holder.mCheckBox.setChecked(item.isRegistered());
                if (itemClickListener != null) {
                    itemClickListener.onItemCheckChanged(item.getId(), item.getType(), item.isRegistered());
                }

                // Clear every other row so at most one department stays checked, then redraw the
                // whole list so the cleared rows update too.
                for (int i = 0; i < getItemCount(); i++) {
                    if (i != position) {
                        ((DepartmentItem) getItem(i)).setRegistered(false);
                    }
                }

                notifyDataSetChanged();
            }
        });

        holder.mSubordinateTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    DepartmentItem item = (DepartmentItem) getItem(position);
                    itemClickListener.onSubordinateClicked(item.getId(), item.getName());
                }
            }
        });
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {

        void onItemCheckChanged(String id, int type, boolean isSelected);

        void onSubordinateClicked(String id, String name);

    }

}
