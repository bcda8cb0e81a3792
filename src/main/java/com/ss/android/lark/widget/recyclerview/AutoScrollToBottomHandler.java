package com.ss.android.lark.widget.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Keeps a chat list at its end: when items are added at the end while the list shows its last item,
 * it scrolls to the new last item. bind starts it, release stops it.
 */
public class AutoScrollToBottomHandler {
    private RecyclerView recyclerView;
    private RecyclerView.Adapter<?> adapter;
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (recyclerView == null || adapter == null) {
                return;
            }
            int total = adapter.getItemCount();
            boolean atEnd = positionStart + itemCount == total;
            if (atEnd && wasShowingLast(positionStart)) {
                recyclerView.scrollToPosition(total - 1);
            }
        }
    };

    public void bind(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        release();
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(observer);
    }

    public void release() {
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(observer);
        }
        adapter = null;
        recyclerView = null;
    }

    /** Whether the item before the inserted ones (the old last item) was visible. */
    private boolean wasShowingLast(int positionStart) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return true;
        }
        int lastVisible = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        return lastVisible == RecyclerView.NO_POSITION || lastVisible >= positionStart - 1;
    }
}
