package com.ss.android.lark.contacts.selector.subordinate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ss.android.lark.module.R;

/**
 * The departments block of the contacts entrance list: a header (the whole organisation, with its
 * member count) over one row per department. The rows are added by SubordinateController.
 */
public class SubordinateView extends LinearLayout {
    private ViewGroup headerViewGroup;
    private ViewGroup subordinateContainer;
    private ISubordinateListener onItemClickListener;

    public SubordinateView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.subordinate_layout, this, true);
        headerViewGroup = findViewById(R.id.department_header);
        subordinateContainer = findViewById(R.id.department_container);
    }

    public ViewGroup getHeaderViewGroup() {
        return headerViewGroup;
    }

    public ViewGroup getSubordinateContainer() {
        return subordinateContainer;
    }

    public void clearDepartments() {
        subordinateContainer.removeAllViews();
    }

    public ISubordinateListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(ISubordinateListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
