/*
 * Holds the views of one department row (name, checkbox, subordinate tag and selected-area
 * layout), which are filled in from the item view when the holder is built.
 */
package com.ss.android.lark.groupchat.department;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.create.groupchat.impl.R;

public class DepartmentGroupViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.department_name)
    public TextView mDepartmentName;
    @BindView(R.id.select_box)
    public AppCompatCheckBox mCheckBox;
    @BindView(R.id.subordinate_tag)
    public View mSubordinateTag;
    @BindView(R.id.selected_layout)
    public View mSelectedLayout;

    public DepartmentGroupViewHolder(View itemView) {
        super(itemView);
        // Binding happens in the constructor, so the public fields are ready as soon as the
        // adapter creates the holder.
        ButterKnife.bind(this, itemView);
    }
}
