// Stands in for the maker's shared list-diff contract (com.ss.android.diff).
package com.ss.android.diff;

/**
 * An item a list diff can compare: the same item (identity) and, if so, the same content.
 */
public interface Diffable<T extends Diffable> {
    boolean isItemSame(T other);

    boolean isContentSame(T other);
}
