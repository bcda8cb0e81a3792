// Stands in for the maker's shared list-diff helpers (com.ss.android.diff).
package com.ss.android.diff;

/**
 * Null-safe comparisons for list diffs: Diffable items of the same class compare through their own
 * isItemSame / isContentSame; anything else through equals.
 */
public class DiffCompareUtils {

    @SuppressWarnings("unchecked")
    public static boolean areItemsTheSame(Object oldItem, Object newItem) {
        if (oldItem == newItem) {
            return true;
        }
        if (oldItem == null || newItem == null) {
            return false;
        }
        if (oldItem instanceof Diffable && oldItem.getClass() == newItem.getClass()) {
            return ((Diffable) oldItem).isItemSame((Diffable) newItem);
        }
        return oldItem.equals(newItem);
    }

    @SuppressWarnings("unchecked")
    public static boolean areContentsTheSame(Object oldItem, Object newItem) {
        if (oldItem == newItem) {
            return true;
        }
        if (oldItem == null || newItem == null) {
            return false;
        }
        if (oldItem instanceof Diffable && oldItem.getClass() == newItem.getClass()) {
            return ((Diffable) oldItem).isContentSame((Diffable) newItem);
        }
        return oldItem.equals(newItem);
    }

    public static boolean isContentSame(Object oldItem, Object newItem) {
        return areContentsTheSame(oldItem, newItem);
    }
}
