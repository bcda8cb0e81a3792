package com.ss.android.lark.reactionpopup.pager;

/**
 * Fills a row's view holder from its view model.
 */
public interface IReactionListItemBinder<VH, VM> {
    void bind(VH viewHolder, VM viewModel, int position);
}
