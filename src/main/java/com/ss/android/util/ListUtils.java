package com.ss.android.util;

import java.util.Collection;
import java.util.List;

/**
 * Small list helpers.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Removes the first count items (all of them when the list is shorter).
     */
    public static void removeFirst(List<?> list, int count) {
        if (list == null) {
            return;
        }
        int n = Math.min(count, list.size());
        if (n > 0) {
            list.subList(0, n).clear();
        }
    }
}
