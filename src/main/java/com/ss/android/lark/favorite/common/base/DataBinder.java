package com.ss.android.lark.favorite.common.base;

/**
 * Fills a favourite row's holder from the favourite, for the list or the detail screen (showType,
 * FavoriteItemAdapter.ShowType).
 */
public interface DataBinder<H, D> {
    void bind(H holder, D data, int showType);
}
