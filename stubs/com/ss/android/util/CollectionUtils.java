// Stands in for the maker's shared collection helper (com.ss.android.util).
package com.ss.android.util;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    // The same check under the library's short name, as some callers use it.
    /** isEmpty, under the library's short name */
    public static boolean a(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean a(Map<?, ?> map) {
        return isEmpty(map);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static <T> boolean isNotEmpty(T[] array) {
        return !isEmpty(array);
    }

    /**
     * Adds every element of source to target; a null target or source does nothing.
     */
    public static <T> void addAll(Collection<T> target, Collection<? extends T> source) {
        if (target == null || source == null) {
            return;
        }
        target.addAll(source);
    }

    /**
     * Makes target hold exactly the elements of source (none for a null source); a null target does
     * nothing.
     */
    public static <T> void clearAndAddAll(Collection<T> target, Collection<? extends T> source) {
        if (target == null) {
            return;
        }
        target.clear();
        if (source != null) {
            target.addAll(source);
        }
    }

    /** Makes target hold exactly the elements of source, in order (a null source empties it). */
    public static <T> void replaceAll(java.util.List<T> target, java.util.Collection<? extends T> source) {
        clearAndAddAll(target, source);
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return isEmpty(map);
    }

    /** A fixed-size list backed by the array (an empty list for a null array). */
    public static <T> java.util.List<T> asList(T[] array) {
        return array == null ? new java.util.ArrayList<T>() : java.util.Arrays.asList(array);
    }

    /** A copy of the map keeping its order, or null for a null map. */
    public static <K, V> Map<K, V> toMap(Map<K, V> map) {
        return map == null ? null : new java.util.LinkedHashMap<>(map);
    }
}
