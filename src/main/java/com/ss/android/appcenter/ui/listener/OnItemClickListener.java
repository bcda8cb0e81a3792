package com.ss.android.appcenter.ui.listener;

import android.view.View;

import com.ss.android.appcenter.ui.adapter.BaseAdapter;

/**
 * A tap on the item at position of a BaseAdapter's list.
 */
public interface OnItemClickListener {
    void onItemClick(BaseAdapter adapter, View view, int position);
}
