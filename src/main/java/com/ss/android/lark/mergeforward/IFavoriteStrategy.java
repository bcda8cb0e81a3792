package com.ss.android.lark.mergeforward;

/**
 * What the merged-forward screen offers for a favourite it shows (opened from the favourites):
 * forward the favourite, and delete it (after asking).
 */
public interface IFavoriteStrategy {
    void showFavoriteInfo();

    void showDeleteConfirmDialog();
}
