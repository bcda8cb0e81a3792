package com.ss.android.lark.feed.app;

import com.ss.android.lark.feed.app.view.FeedListAdapter;

/**
 * What a row's binder asks of the list that holds the row.
 */
public interface IItemContainer {
    FeedListAdapter.OnRecyclerViewItemClickListener getOnRecyclerViewItemClickListener();

    FeedListAdapter.OnMarkLatterViewClickListener getOnMarkLatterViewClickListener();

    int getItemCount();
}
