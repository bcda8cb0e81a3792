/*
 * Reuses the document list adapter for search results but turns off swipe on each bound row that
 * is a BaseViewHolder.
 */
package com.bytedance.ee.bear.search;

import android.support.v7.widget.RecyclerView;

import com.bytedance.ee.bear.list.BaseViewHolder;
import com.bytedance.ee.bear.list.DocListAdapter;

public class SearchDocListAdapter extends DocListAdapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base bind runs first so that disabling swipe afterwards is not overwritten.
        super.onBindViewHolder(holder, position);
        // 搜索不需要swipe
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).swipeMenuLayout.setSwipeEnable(false);
        }
    }
}
